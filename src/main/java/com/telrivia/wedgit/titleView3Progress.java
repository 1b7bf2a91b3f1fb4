/*
 * Draws a square gauge with a central circle whose filled chord segment rises with a percentage
 * and shows it as text. Two 75-degree bands sit in the lower half, the left one filling with
 * temperature and the right with humidity, and their values are printed in a strip under the
 * square. Callers push values through setParms or setMpercent, which turn them into angles and
 * sweeps held in fields and then request a redraw through a handler post. onDraw reads those
 * fields and calls the temperature, percent and humidity painters in turn; all of them share one
 * Paint that each resets before use. While unitText is empty, the temperature unit is looked up
 * from per-user settings keyed by the session or database user name, and the result is cached in
 * unitText.
 */
package com.telrivia.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.telrivia.R;
import com.telrivia.bean.GeneralSettingBean;
import com.telrivia.bean.userbean;
import com.telrivia.data.local.DataDao;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.model.SharedPreferencesModel.PreferenceStore;
import com.telrivia.model.SharedPreferencesModel.SharedPreferencesModel;
import com.tool.DisplayUtils;
import com.tool.utils;

import core.session.UserSession;

public class titleView3Progress extends View {
    private PreferenceStore settingsStore;
    private DataDao userRepository;
    private Handler handler;
    private Paint paint;
    /**
     * Thickness of the temperature and humidity bands as a fraction of view width; at 300 px wide
     * the band is 13.8 px between its outer and inner rims.
     */
    private float arcWidthRatio = 0.046f;//圆弧的宽度 比例
    /**
     * Diameter of the central percent circle as a fraction of width; 0.77 leaves 11.5% of the
     * width on each side, which drawPercentGauge uses as its inset.
     */
    private float scaleRatio = 0.77f; //圆的比例
    private int strokeWidth = 2;//画笔宽度
    /**
     * The colour fields hold resource IDs, not ARGB values; every draw resolves them through
     * getResources().getColor.
     */
    private int temperatureColor = R.color.color_bfedf2;//温度条颜色
    private int percentTrackColor = R.color.color_bfedf2;//百分比背景颜色
    private int humidityColor = R.color.color_eeceff;//湿度条颜色
    private int ringColor = R.color.colorPrimary;//圆环背景色

    /**
     * Empty means not yet resolved, and setTemperatureProgress then looks the unit up. Once it
     * holds a symbol it is kept until setUnitProgress1 replaces it.
     */
    private String unitText = "";//温度文本的单位℃/℉
    private String percentSuffix = "%";//百分比文本的单位
    private String humiditySuffix = "%RH";//湿度文本的单位
    /**
     * These initializers run after View's constructor has stored the context, so getContext() is
     * already usable here.
     */
    private float temperatureTextSize = DisplayUtils.dipToPx(getContext(), 7);//温度文本大小
    private float percentTextSize = DisplayUtils.dipToPx(getContext(), 23);//百分比文本大小
    private float unitTextSize = DisplayUtils.dipToPx(getContext(), 10);//已用文本大小
    private float humidityTextSize = DisplayUtils.dipToPx(getContext(), 7);//湿度文本大小
    private int temperatureTextColor = R.color.color44d5e7;//温度文本颜色
    private int percentTextColor = R.color.colorPrimary;//百分比文本颜色
    private int humidityTextColor = R.color.hum_out_color;//湿度文本颜色
    /**
     * When this string resource is empty, drawPercentGauge skips the label under the percentage.
     */
    private String usedLabel =  getContext().getString(R.string.used);

    private int percent = 0;
    private int temperature = 0;
    private int humidity = 0;

    /**
     * Start angle of the percent fill, 90 minus 1.8 degrees per percent; in Android's
     * clockwise-from-3-o'clock angles, 90 is the bottom of the circle.
     */
    private float percentAngle = 90;
    /**
     * Sweep of the filled temperature band in degrees, from 0 to 75; humiditySweep uses the same
     * range.
     */
    private float temperatureSweep = 0;
    private float humiditySweep = 0;
    private float arcStart = 90;//圆弧起始角度
    private Context context;
    /**
     * Lets queued redraws decide whether to invalidate now or defer through pendingInvalidate.
     */
    private boolean attached = false;
    private boolean pendingInvalidate = false;
    /**
     * The longer of the temperature and humidity labels, rebuilt in each onDraw; both labels are
     * positioned from its bounds so their x positions do not shift with their own lengths.
     */
    private String measuredText = "";

    public titleView3Progress(Context context) {
        this(context, null);
    }

    public titleView3Progress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public titleView3Progress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        // The no-argument Handler binds to the looper of the thread that constructs the view;
        // schedulePostInvalidate runs its Runnable there.
        handler = new Handler();
        paint = new Paint();
        settingsStore = new SharedPreferencesModel(context);
        userRepository =new DbModelImpl();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // A redraw requested before attachment is replayed here once, and the flag is cleared.
        if (pendingInvalidate) {
            pendingInvalidate = false;
            postInvalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // Drops Runnables still queued from schedulePostInvalidate; a request dropped here never
        // sets pendingInvalidate.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 绘制湿度圆弧
     *
     * @param canvas
     */
    private void drawHumidityGauge(Canvas canvas) {
        // Outline pass: the band's outer rim, inner rim and two end caps are stroked thinly in
        // ringColor.
        paint.reset();
        paint.setAntiAlias(true);//设置抗锯齿
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(getResources().getColor(ringColor));
        paint.setStyle(Paint.Style.STROKE);
        //画外边大圆弧
        RectF oval = new RectF();
        oval.left = strokeWidth;
        oval.top = strokeWidth;
        oval.right = getWidth() - strokeWidth;
        oval.bottom = getWidth() - strokeWidth;
        // Starting at 75 degrees (just right of the bottom), a sweep of -75 runs counter-clockwise
        // up to 0 degrees at 3 o'clock.
        canvas.drawArc(oval, 75, -75, false, paint);
        //画内边大圆弧
        RectF oval2 = new RectF();
        // Inset by one band thickness, which gives the band's inner rim.
        oval2.left = strokeWidth + getWidth() * arcWidthRatio;
        oval2.top = strokeWidth + getWidth() * arcWidthRatio;
        oval2.right = getWidth() - strokeWidth - getWidth() * arcWidthRatio;
        oval2.bottom = getWidth() - strokeWidth - getWidth() * arcWidthRatio;
        canvas.drawArc(oval2, 75, -75, false, paint);
        //画小圆弧
        float cx1 = (float) (getWidth() / 2 + (getWidth() / 2 - getWidth() * arcWidthRatio / 2 - strokeWidth) * Math.cos(Math.toRadians(0)));
        float cy1 = (float) (getWidth() / 2 + (getWidth() / 2 - getWidth() * arcWidthRatio / 2 - strokeWidth) * Math.sin(Math.toRadians(0)));
        // oval2 is reused as the cap's bounding square, one band thickness across, so the
        // semicircle joins the outer and inner rims.
        oval2.left = cx1 - getWidth() * arcWidthRatio / 2;
        oval2.top = cy1 - getWidth() * arcWidthRatio / 2;
        oval2.right = cx1 + getWidth() * arcWidthRatio / 2;
        oval2.bottom = cy1 + getWidth() * arcWidthRatio / 2;
        // Sweeping -180 from 0 draws the upper half of the cap circle, which closes the band's top
        // end.
        canvas.drawArc(oval2, 0, -180, false, paint);
        //画小圆弧
        float cx2 = (float) (getWidth() / 2 + (getWidth() / 2 - getWidth() * arcWidthRatio / 2 - strokeWidth) * Math.cos(Math.toRadians(75)));
        float cy2 = (float) (getWidth() / 2 + (getWidth() / 2 - getWidth() * arcWidthRatio / 2 - strokeWidth) * Math.sin(Math.toRadians(75)));
        oval2.left = cx2 - getWidth() * arcWidthRatio / 2;
        oval2.top = cy2 - getWidth() * arcWidthRatio / 2;
        oval2.right = cx2 + getWidth() * arcWidthRatio / 2;
        oval2.bottom = cy2 + getWidth() * arcWidthRatio / 2;
        // Sweeping 180 from 75 draws the half of the cap that faces past the band's lower end.
        canvas.drawArc(oval2, 75, 180, false, paint);
        //绘制湿度文本
        String humidityText = humidity + humiditySuffix;
        //画文字
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(humidityTextColor));
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(humidityTextSize);
        Rect rect = new Rect();
        // Bounds come from measuredText, not humidityText, so the label's x position is set by the
        // longer label; rect.right is that text's width from its origin.
        paint.getTextBounds(measuredText, 0, measuredText.length(), rect);
        Paint.FontMetricsInt fontInt = paint.getFontMetricsInt();
        // Centres the text vertically on (height + width) / 2, the middle of the strip below the
        // square; subtracting half of bottom + top turns that centre into a baseline.
        int baseline = (this.getHeight() + this.getWidth()) / 2 - (fontInt.bottom + fontInt.top) / 2;
        // Left-aligned at width - rect.right, so the longer label would end flush with the view's
        // right edge.
        canvas.drawText(humidityText, getWidth() - rect.right, baseline, paint);
        //画湿度圆弧
        paint.reset();
        paint.setAntiAlias(true);
        // The fill stroke is one band thickness minus both outline strokes, so it sits between the
        // rims.
        paint.setStrokeWidth(getWidth() * arcWidthRatio - 2 * strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);//设置线冒样式为圆形样式
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(humidityColor));
        RectF oval3 = new RectF();
        // Inset by half a band, so the stroke is centred on the band's mid radius, the same radius
        // used for the cap centres.
        oval3.left = strokeWidth + getWidth() * arcWidthRatio / 2;
        oval3.top = strokeWidth + getWidth() * arcWidthRatio / 2;
        oval3.right = getWidth() - strokeWidth - getWidth() * arcWidthRatio / 2;
        oval3.bottom = getWidth() - strokeWidth - getWidth() * arcWidthRatio / 2;
        // The negative sweep fills from the 75-degree end counter-clockwise toward 0 degrees;
        // round caps match the outline caps.
        canvas.drawArc(oval3, 75, -humiditySweep, false, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        String tempstr = temperature + unitText;
        String humstr = humidity + humiditySuffix;
        // Ties go to the humidity string; for 25℃ against 60%RH, the 5-character 60%RH is picked.
        if (tempstr.length() > humstr.length()) {
            measuredText = tempstr;
        } else {
            measuredText = humstr;
        }
        //绘制温度
        drawTemperatureGauge(canvas);
        //绘制百分比
        drawPercentGauge(canvas);
        //绘制湿度
        drawHumidityGauge(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        //高度为宽度加上1.1倍温度文本大小
        setMeasuredDimension(widthSize, (int) (widthSize + temperatureTextSize * 1.1));
    }

    private void drawTemperatureGauge(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);//设置抗锯齿
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(getResources().getColor(ringColor));
        paint.setStyle(Paint.Style.STROKE);
        //画外边大圆弧
        RectF oval = new RectF();
        oval.left = strokeWidth;
        oval.top = strokeWidth;
        oval.right = getWidth() - strokeWidth;
        oval.bottom = getWidth() - strokeWidth;
        // Starts at 105 degrees, just left of the bottom, and sweeps 75 clockwise to 180 at 9
        // o'clock, mirroring the humidity band.
        canvas.drawArc(oval, 105, 75, false, paint);
        //画内边大圆弧
        RectF oval2 = new RectF();
        oval2.left = strokeWidth + getWidth() * arcWidthRatio;
        oval2.top = strokeWidth + getWidth() * arcWidthRatio;
        oval2.right = getWidth() - strokeWidth - getWidth() * arcWidthRatio;
        oval2.bottom = getWidth() - strokeWidth - getWidth() * arcWidthRatio;
        canvas.drawArc(oval2, 105, 75, false, paint);
        //画小圆弧
        float cx1 = (float) (getWidth() / 2 + (getWidth() / 2 - getWidth() * arcWidthRatio / 2 - strokeWidth) * Math.cos(Math.toRadians(180)));//圆弧圆心x = 中心x + 中心到弧线中心点距离 *cos(z*pi/180)
        // sin 180 is effectively 0, so this cap sits level with the view centre at the 9 o'clock
        // end.
        float cy1 = (float) (getWidth() / 2 + (getWidth() / 2 - getWidth() * arcWidthRatio / 2 - strokeWidth) * Math.sin(Math.toRadians(180)));
        oval2.left = cx1 - getWidth() * arcWidthRatio / 2;
        oval2.top = cy1 - getWidth() * arcWidthRatio / 2;
        oval2.right = cx1 + getWidth() * arcWidthRatio / 2;
        oval2.bottom = cy1 + getWidth() * arcWidthRatio / 2;
        // Sweeps from 180 through 270 to 360, the upper half, which closes the band's top end.
        canvas.drawArc(oval2, 180, 180, false, paint);
        //画小圆弧
        float cx2 = (float) (getWidth() / 2 + (getWidth() / 2 - getWidth() * arcWidthRatio / 2 - strokeWidth) * Math.cos(Math.toRadians(105)));
        float cy2 = (float) (getWidth() / 2 + (getWidth() / 2 - getWidth() * arcWidthRatio / 2 - strokeWidth) * Math.sin(Math.toRadians(105)));
        oval2.left = cx2 - getWidth() * arcWidthRatio / 2;
        oval2.top = cy2 - getWidth() * arcWidthRatio / 2;
        oval2.right = cx2 + getWidth() * arcWidthRatio / 2;
        oval2.bottom = cy2 + getWidth() * arcWidthRatio / 2;
        // A sweep of -180 from 105 runs counter-clockwise and gives the half past the band's lower
        // end.
        canvas.drawArc(oval2, 105, -180, false, paint);
        //绘制温度文本
        String temperatureText = temperature + unitText;
        //画文字
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(temperatureTextColor));
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(temperatureTextSize);
        Rect rect2 = new Rect();
        paint.getTextBounds(measuredText, 0, measuredText.length(), rect2);
        Paint.FontMetricsInt fontInt2 = paint.getFontMetricsInt();
        int baseline2 = (this.getHeight() + this.getWidth()) / 2 - (fontInt2.bottom + fontInt2.top) / 2;
        // Right-aligned at x = rect2.right, the width of the longer label, so the temperature
        // label ends there and starts at the left edge when it is the longer one.
        canvas.drawText(temperatureText, rect2.right, baseline2, paint);
        //画温度圆弧
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(getWidth() * arcWidthRatio - 2 * strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(temperatureColor));
        RectF oval3 = new RectF();
        oval3.left = strokeWidth + getWidth() * arcWidthRatio / 2;
        oval3.top = strokeWidth + getWidth() * arcWidthRatio / 2;
        oval3.right = getWidth() - strokeWidth - getWidth() * arcWidthRatio / 2;
        oval3.bottom = getWidth() - strokeWidth - getWidth() * arcWidthRatio / 2;
        // The positive sweep fills clockwise from the bottom end toward 9 o'clock.
        canvas.drawArc(oval3, 105, temperatureSweep, false, paint);
    }

    private void drawPercentGauge(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        // arcStart is refreshed from percentAngle on every draw and is read only in this method.
        this.arcStart = percentAngle;
        //画百分比背景
        paint.setColor(getResources().getColor(percentTrackColor));
        float startLeft = getWidth() * (1 - scaleRatio) / 2;
        RectF oval = new RectF(startLeft + strokeWidth, startLeft + strokeWidth, scaleRatio * getWidth() + startLeft - strokeWidth, scaleRatio * getWidth() + startLeft - strokeWidth);
        // The reset paint uses fill style, and useCenter is false, so the arc is closed by a chord
        // into a filled segment like a liquid level. The sweep works out to 3.6 degrees per
        // percent: at 25% it starts at 45 and sweeps 90, at 50% it fills the lower half, and at
        // 100% it starts at -90 and covers the full circle.
        canvas.drawArc(oval, arcStart, ((90 - arcStart) * 2), false, paint);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(ringColor));
        // The outline is drawn after the fill so it stays visible over the segment's edge.
        canvas.drawCircle(getWidth() / 2, getWidth() / 2, getWidth() * scaleRatio / 2 - strokeWidth, paint);
        //画文字
        String text = percent + percentSuffix;
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(percentTextColor));
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(percentTextSize);
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        Paint.FontMetricsInt fontInt = paint.getFontMetricsInt();
        // Centres the baseline vertically within the square part, then the 0.95 factor lifts it
        // slightly to leave room for the label below.
        int baseline = (getMeasuredWidth() - fontInt.bottom - fontInt.top) / 2;
        baseline = (int) (baseline * 0.95f);
        // Centred horizontally on the measured width using this text's own bounds, not
        // measuredText.
        float startX = getMeasuredWidth() / 2 - rect.width() / 2;
        float startY = baseline;
        canvas.drawText(text, startX, startY, paint);

        if (!usedLabel.equals("")) {
            //画"已用"文字
            Rect usedLabel_rect = new Rect();
            // The paint is not reset, so the label keeps percentTextColor and left alignment and
            // only the size changes.
            paint.setTextSize(unitTextSize);
            paint.getTextBounds(usedLabel, 0, usedLabel.length(), usedLabel_rect);
            startX = getMeasuredWidth() / 2 - usedLabel_rect.width() / 2;
            // Placed 30% further down than the percentage baseline; a baseline of 142 becomes 184.
            startY = (int) (startY * 1.3f);
            canvas.drawText(usedLabel, startX, startY, paint);
        }
    }

    /**
     * 设置温度区间，默认温度区间0-40
     *
     * @param progress 温度
     */
    private void setTemperatureProgress(float progress) {
        // Clamps to 0..40 and maps linearly onto 75 degrees; 20 gives 37.5 and 50 gives 75.
        if (progress >= 40) {
            temperatureSweep = 75;
        } else if (progress <= 0) {
            temperatureSweep = 0;
        } else {
            temperatureSweep = (progress / 40) * 75;
        }
        // Lookup happens only while unitText is empty; a value from setUnitProgress1 or an earlier
        // lookup is kept.
        if (unitText.equals("")) {
            String  parsedUsername="";

            // The session user takes precedence, and the database's current user is the fallback.
            if (UserSession.getInstance().getUser()!=null){

                parsedUsername=UserSession.getInstance().getUser().getUsername();
            }
            else{
                userbean currentUser=userRepository.getCurrentUser();
                if (currentUser!=null){

                    parsedUsername=currentUser.getUsername();
                }

            }

            // Without a user name nothing is looked up, unitText stays empty and the label shows
            // the bare number; the next call tries again.
            if (parsedUsername!=null&&!parsedUsername.equals("")){

                GeneralSettingBean general_settings=settingsStore.getValue(parsedUsername, GeneralSettingBean.class);

                // First use for this user: a default is built with unit 0 when utils().isChinese()
                // returns true and 1 otherwise, then stored so later lookups find it.
                if (general_settings==null){

                    general_settings=new GeneralSettingBean(context);
                    if (new utils().isChinese())
                    {
                        general_settings.setTemperature_unit(0);
                    }else
                    {
                        general_settings.setTemperature_unit(1);
                    }


                    settingsStore.putValue(parsedUsername,general_settings,GeneralSettingBean.class);
                }
                // Any unit other than 0 is shown as Fahrenheit.
                if (general_settings.getTemperature_unit()==0){
                    unitText="℃";
                }else {
                    unitText="℉";
                }
            }
        }

        // The input goes through the Celsius-to-Fahrenheit formula, is cut to one decimal and
        // rounded, replacing the value setParms stored. For example, 20.3 gives 68.54, then 685,
        // then 68.5, then 69; the sweep above still uses the unconverted input.
        if (unitText.equals("℉")) {
            temperature=Math.round((float)((int)(((progress*1.8)+32)*10))/10);
        }
    }

    /**
     * 设置湿度区间,默认湿度区间10-100
     *
     * @param progress 湿度
     */
    private void setHumidityProgress(float progress) {
        // Clamps to 10..100 and maps onto 75 degrees; 55 gives (45 / 90) * 75 = 37.5.
        if (progress <= 10) {
            humiditySweep = 0;
        } else if (progress >= 100) {
            humiditySweep = 75;
        } else {
            humiditySweep = ((progress - 10) / 90) * 75;
        }
    }

    public void setParms(float percent, float temperature, float humidity) {
        // Math.round on a float yields an int; 62.4 becomes 62, giving a percentAngle of 90 -
        // 111.6 = -21.6.
        this.percent = Math.round(percent);
        Log.d("titleView3Progress", "setParms: "+this.percent);
        // Stored before setTemperatureProgress runs, which may overwrite it with a Fahrenheit
        // value, so this order matters.
        this.temperature = Math.round(temperature);
        this.humidity = Math.round(humidity);
        percentAngle = 90 - (this.percent / 100.0f) * 180;
        // Receives the unrounded parameter, so the sweep and the Fahrenheit conversion work from
        // the exact reading.
        setTemperatureProgress(temperature);
        setHumidityProgress(humidity);
        schedulePostInvalidate();
    }
    public void setUnitProgress1(String unit) {
        // Any non-empty text stops the settings lookup, and only the exact string ℉ turns on
        // conversion in later setParms calls; this setter does not request a redraw.
        unitText=unit;
    }
    /**
     * 设置百分比区间，区间为0-100
     *
     * @param percent 百分比
     */
    public void setMpercent(int percent) {
        // As in setParms, the value is not clamped; 100 gives a start of -90 and a 360-degree
        // fill.
        this.percent = percent;
        percentAngle = 90 - (percent / 100.0f) * 180;
        schedulePostInvalidate();
    }

    private void schedulePostInvalidate() {
        // Marks a pending redraw while the view is not attached, so values set before attachment
        // still get drawn once it is attached.
        handler.post(new Runnable() {
            @Override
            public void run() {

                if (attached) {
                    postInvalidate();
                } else {
                    pendingInvalidate = true;//尚未附加到窗口，附加后重绘

                }
            }
        });
    }
}
