/*
 * RecyclerView adapter that shows a user's feedback thread: each row has the user's message, its
 * time and head image, any reply text, and picture thumbnails for both sides. setup takes the list
 * and the user name, and when the user changes it points the head image folder at that user and
 * loads the head Drawable once for all rows. onBindViewHolder splits the item's file list, builds
 * a download URL for each file name, and sorts the names into answer or question pictures by the
 * word in the name. The answer part is shown only when the item has a non-empty answer.
 */
package com.telrivia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.SuperKotlin.pictureviewer.wedgit.MultiViewCustom;
import com.telrivia.R;
import com.telrivia.bean.SuggestBeanForDao;
import com.telrivia.config.ServerConfig;
import com.telrivia.wedgit.CircleImageView;
import com.tool.TimeFormatter;
import com.tool.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CustomReplyMessageAdapter extends RecyclerView.Adapter<CustomReplyMessageAdapter.ReplyViewHolder> {
    /**
     * Base URL of the suggestion picture download endpoint on the configured server;
     * onBindViewHolder adds the user, time and file name query values to it.
     */
    private final String picUrl = ServerConfig.serverUrl + "/mobile/SuggestPicDownload?brand=abellstar";
    Context context;
    ArrayList<SuggestBeanForDao> suggestList;
    /**
     * Rebuilt on every bind, so between binds they hold the last bound row's URLs only.
     */
    List<String> answerImages;
    List<String> questionImages;
    /**
     * Loaded once per user in setup and shared by every row, so no file is decoded while binding.
     */
    private Drawable headDrawable;
    private String headImageDir;
    private String userName;

    public CustomReplyMessageAdapter(Context context) {
        this.context = context;
        // An empty start value makes the first setup call load the head image, whatever user it
        // gets.
        this.headImageDir = "";
        this.suggestList = new ArrayList<>();
    }

    // Keeps the first cached head image of the user and deletes the other files
    private File findCachedHeadFile() {
        // listFiles returns null when the folder is missing or cannot be read, and that case
        // returns null just like an empty folder does.
        File[] files = new File(headImageDir).listFiles();
        if (files == null || files.length == 0) {
            return null;
        }
        String keptName = "";
        File targetFile = null;
        // Files are seen in listFiles order. Before a match, files whose names lack userName are
        // left alone. The first name containing userName is kept and returned, and after that
        // every file with a different name is deleted, whether or not it contains userName. For
        // example, with [x.png, ann_1.png, y.png] and userName "ann", x.png stays, ann_1.png is
        // returned and y.png is deleted.
        for (File file : files) {
            if (keptName.equals("")) {
                if (file.getName().contains(userName)) {
                    keptName = file.getName();
                    targetFile = file;
                }
            } else if (!file.getName().equals(keptName)) {
                file.delete();
            }
        }
        return targetFile;
    }

    private void loadHeadDrawable() {
        File headFile = findCachedHeadFile();
        if (headFile == null) {
            // With no cached file the home_user_phone drawable stands in for the head image.
            headDrawable = context.getResources().getDrawable(R.drawable.home_user_phone);
            return;
        }

        // decodeFile returns null for a file that is not a readable image, and such a file is
        // deleted so it is not picked again.
        Bitmap bitmap = BitmapFactory.decodeFile(headFile.getPath());
        if (bitmap != null) {
            headDrawable = new BitmapDrawable(bitmap);
        } else {
            Log.d("CustomReplyMessageAdapt", "setHeadImageView: 下载的文件有错误，删除！");
            headFile.delete();
            headDrawable = context.getResources().getDrawable(R.drawable.home_user_phone);
        }
    }

    /**
     * The list reference is stored without a copy, and textText becomes both the user name in each
     * URL and a folder name in the storage path.
     */
    public void setup(RecyclerView recyclerView, String textText, ArrayList<SuggestBeanForDao> suggestList) {
        this.suggestList = suggestList;
        this.userName = textText;
        // Example: for user "ann" the folder is <storage dir>/ann/HeadImage; getStorageDir is
        // given the context to find the base path.
        String newHeadImageDir = new utils().getStorageDir(context) + "/" + textText + "/HeadImage";
        // The new path is never empty, so this reloads the head image only when the folder
        // differs, which is on the first call or when the user name changes; setup for the same
        // user keeps the loaded Drawable.
        if (headImageDir.equals("") || !headImageDir.equals(newHeadImageDir)) {
            this.headImageDir = newHeadImageDir;
            File dir = new File(headImageDir);
            if (!dir.exists()) {
                // The folder is created before loadHeadDrawable lists it.
                dir.mkdirs();
            }
            loadHeadDrawable();
        }
        // Runs on every setup, even when the user is unchanged, because the list itself was
        // replaced.
        notifyDataSetChanged();
    }

    @Override
    public ReplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.msg_item, parent, false);
        return new ReplyViewHolder(inflate);
    }


    @Override
    public void onBindViewHolder(final ReplyViewHolder holder, final int position) {
        SuggestBeanForDao suggestBeanForDao = suggestList.get(position);

        answerImages = new ArrayList<>();
        questionImages = new ArrayList<>();

        // An empty file list splits into one empty name, which contains neither word and so adds
        // no picture.
        String[] multiImages = suggestBeanForDao.getFilesList().split(",");
        for (String image : multiImages) {
            // Each query value is percent-encoded so reserved characters keep their meaning.
            final String single_path = (picUrl + "&userName=" + Uri.encode(userName) + "&originaltime=" + Uri.encode(suggestBeanForDao.getAddtime()) + "&fileName=" + Uri.encode(image))
                    .replaceAll(" ", "%20");
            Log.d("CustomReplyMessageAdapt", "onBindViewHolder: path:" + single_path);
            // A name holding "answer" is sorted as an answer picture and checked before
            // "question", so a name with both words counts as an answer. Names with neither word
            // are skipped.
            if (image.contains("answer")) {
                // The check runs before the add, so a size of 5 still allows one more and each
                // kind keeps at most six URLs.
                if (answerImages.size() <= 5) {
                    answerImages.add(single_path);
                }
            } else if (image.contains("question")) {
                if (questionImages.size() <= 5) {
                    questionImages.add(single_path);
                }
            }
        }


        // An answer that is null or empty hides both the reply layout and the reply head image;
        // every branch sets visibility, because a recycled row may still carry the last row's
        // state.
        if (suggestBeanForDao.getAnswer() == null || suggestBeanForDao.getAnswer().equals("")) {
            holder.answerLayout.setVisibility(View.GONE);
            holder.answerHead.setVisibility(View.GONE);
        } else {
            holder.answerLayout.setVisibility(View.VISIBLE);
            holder.answerHead.setVisibility(View.VISIBLE);
            holder.answerMsg.setText(suggestBeanForDao.getAnswer());
            Log.d("CustomReplyMessageAdapt", "onBindViewHolder: answerImagessize:" + answerImages.size());
            // Holders are reused, so clear is called before setImages on each bind and comes
            // before the new URLs are set.
            holder.answerMultiView.clear();
            holder.answerMultiView.setImages(answerImages);
        }


        // The add time goes through TimeFormatter.formatRelative for display; the same raw value
        // is encoded into each picture URL above.
        holder.timeText.setText(TimeFormatter.formatRelative(suggestBeanForDao.getAddtime()));
        holder.suggestHead.setImageDrawable(headDrawable);
        holder.suggestMsg.setText(suggestBeanForDao.getSuggest());

        holder.suggestMultiView.clear();
        // The question pictures are set on every row, with or without an answer, and an empty list
        // is passed when the item has none.
        holder.suggestMultiView.setImages(questionImages);
    }

    @Override
    public int getItemCount() {
        return suggestList.size();
    }


    public static class ReplyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView timeText;
        LinearLayout answerLayout;
        TextView suggestMsg;
        TextView answerMsg;

        CircleImageView suggestHead;
        CircleImageView answerHead;


        MultiViewCustom answerMultiView;
        MultiViewCustom suggestMultiView;


        /**
         * Looks up every row view by id once when the holder is created, so binding only sets
         * values.
         */
        ReplyViewHolder(View itemView) {
            super(itemView);
            LinearLayout suggestLayout = itemView.findViewById(R.id.suggest_layout);
            answerLayout = itemView.findViewById(R.id.answer_layout);

            suggestMsg = itemView.findViewById(R.id.suggest_msg);
            answerMsg = itemView.findViewById(R.id.answer_msg);

            suggestHead = itemView.findViewById(R.id.head_suggest);
            answerHead = itemView.findViewById(R.id.head_answer);

            answerMultiView = itemView.findViewById(R.id.multi_view_answer);
            suggestMultiView = itemView.findViewById(R.id.suggest_multi_view);
            timeText = itemView.findViewById(R.id.textViewTime);

        }


        @Override
        public void onClick(View v) {

        }

    }
}
