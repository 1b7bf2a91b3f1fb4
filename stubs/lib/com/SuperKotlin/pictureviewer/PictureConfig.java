// Stand-in for the picture viewer com.SuperKotlin.pictureviewer (not served by Maven Central): what
// ImagePagerActivity shows.
package com.SuperKotlin.pictureviewer;

import java.io.Serializable;
import java.util.ArrayList;

public class PictureConfig implements Serializable {
    ArrayList<String> pictures = new ArrayList<>();
    int position;
    String downloadPath;
    boolean needDownload;
    int placeHolder = -1;
    int errorHolder = -1;

    public static class Builder {
        private final PictureConfig config = new PictureConfig();

        public Builder setListData(ArrayList<String> pictures) {
            config.pictures = pictures;
            return this;
        }

        public Builder setPosition(int position) {
            config.position = position;
            return this;
        }

        public Builder setDownloadPath(String path) {
            config.downloadPath = path;
            return this;
        }

        public Builder setNeedDownload(boolean needDownload) {
            config.needDownload = needDownload;
            return this;
        }

        public Builder setPlaceHolder(int drawableId) {
            config.placeHolder = drawableId;
            return this;
        }

        public Builder setErrorHolder(int drawableId) {
            config.errorHolder = drawableId;
            return this;
        }

        public PictureConfig build() {
            return config;
        }
    }
}
