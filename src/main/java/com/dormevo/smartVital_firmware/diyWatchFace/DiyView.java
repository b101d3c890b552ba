/*
 * Renders a watch-face editor preview. It shows a background bitmap clipped to a circle or rounded
 * rectangle, battery and Bluetooth icons, and three stacked slots (top, middle, bottom). Each slot
 * shows the time, the time with the date, or one data item with its icon and value. Callers set
 * each slot's content with setDirection and the coordinate tables with setData and setIconAxis;
 * onDraw reads that shared state, halving each table value and passing it through dpToPx. The same
 * state drives the bitmap exporters, which render the face offscreen at the view's current size.
 */
package com.dormevo.smartVital_firmware.diyWatchFace;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;

public class DiyView extends View {
    /**
     * One paint serves every drawing step, and its text size and transfer mode are changed in
     * place. Each step therefore sets the size it needs, and the SRC_IN mode must be cleared after
     * use.
     */
    public TextPaint mTextPaint;

    /**
     * Text sizes are in pixels, converted from dp in init, and are applied to mTextPaint just
     * before the matching text is measured or drawn.
     */
    public int timeTextSize;

    public int dateTextSize;

    public int dataTextSize;

    //背景图
    public Bitmap bitmapBackground;

    public String timeText = "09:30";

    public String dateText = "June 18 Web";

    //  6000 5 300 36.5 70 88% 8时50分
    public String[] dataTextArray = new String[]{"6000","5","300","36.5","70", "88%","8时50分"};

    //圆角半径
    public int radiusInner=64;

    //是否是圆形
    public boolean isCircle = false;

    //底部的留白
    public int bottomMargin;

    //存储在垂直方向的坐标位置 ，第一行是时间日期，第二行是时间，第三行是数据
    public int[][] verticalAxis = new int[3][3];
    //需要显示日期的时候使用,上-中-下
    public int[][] timeAndDateHorizontalAxis = new int[3][3];

    //需要显示时间的时候使用,上-中-下
    public int[][] timeHorizontalAxis = new int[3][3];

    //需要显示数据的时候使用,上-中-下
    public int[][] dataHorizontalAxis = new int[3][3];



    //电池图标可以移动，所以需要这个坐标XY
    public int[] batteryAxis = new int[2];

    //蓝牙图标可以移动，所以需要这个坐标XY
    public int[] blueToothAxis = new int[2];


    //上中下
    public DiyHorizontalDirection[] horizontalDirections = new DiyHorizontalDirection[3];

    //当前需要显示的数据,上中下三个位置显示的数据，可以是日期/时间/数据
    public DrawDataType[] drawDataTypes = new DrawDataType[3];

    public enum DiyHorizontalDirection {
        //水平： 左   中   右
        LEFT, MIDDLE, RIGHT
    }

    public enum VerticalDirection {
        /**
         * The ordinal (0 to 2) doubles as the slot index into drawDataTypes, horizontalDirections
         * and the columns of the axis tables.
         */
        TOP, MIDDLE, BOTTOM
    }

    /**
     * The first two constants are drawn as text by drawTime. For the rest, ordinal minus 2 gives 0
     * to 4, which selects both the diy_icon_N drawable and the dataTextArray entry; e.g. Temp has
     * ordinal 5, index 3, value "36.5".
     */
    public enum DrawDataType {
        //绘制，日期，时间。步数，距离，卡路里，hr,温度
        TimeAndDate,Time, Step,Distance,Cal,Temp, Hr
    }

    public void setIsCircle(boolean isCircle){
        this.isCircle = isCircle;
        postInvalidate();
    }

    public void setBottomMargin(int topMargin){
        this.bottomMargin = topMargin;
        postInvalidate();
    }

    /**
     * Both arrays are kept by reference. onDraw reads only index 1 (the y value), while the
     * three-bitmap getPreviewBitmap uses both entries.
     */
    public void setIconAxis(int[] batteryAxis, int[] blueToothAxis){
        this.batteryAxis = batteryAxis;
        this.blueToothAxis = blueToothAxis;
        postInvalidate();
    }

    /**
     * The tables are kept by reference and no redraw is requested here, so new coordinates appear
     * at the next invalidation, such as the one from setDirection.
     */
    public void setData(int[][] verticalAxis,
                        int[][] dataHorizontalAxis,
                        int[][] timeAndDateHorizontalAxis,
                        int[][] timeHorizontalAxis){
        this.verticalAxis = verticalAxis;
        this.dataHorizontalAxis = dataHorizontalAxis;
        this.timeAndDateHorizontalAxis = timeAndDateHorizontalAxis;
        this.timeHorizontalAxis = timeHorizontalAxis;
    }

    public DiyView(Context context) {
        super(context);
    }

    /**
     * Only this constructor runs init, so the paint, the text sizes and the default background are
     * set up only for views inflated with attributes.
     */
    public DiyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        mTextPaint = new TextPaint();
        // A hardware layer gives the view its own offscreen buffer. The SRC_IN step in
        // drawBackground then composites against the shape drawn in this view, not against what
        // lies beneath it.
        setLayerType(View.LAYER_TYPE_HARDWARE, mTextPaint);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.WHITE);

        timeTextSize = CommonMethods.dpToPx(context, 31);
        dateTextSize = CommonMethods.dpToPx(context, 12);
        dataTextSize = CommonMethods.dpToPx(context, 16);

        bitmapBackground = BitmapFactory.decodeResource(getResources(), R.drawable.diy_face_0);

    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing order sets stacking: the background first, then the status icons, then the three
        // slots, each painted over the earlier ones.
        drawBackground(canvas);
        drawBattery(canvas);
        drawBluetooth(canvas);
        drawTop(canvas);
        drawCenter(canvas);
        drawBottom(canvas);
    }
    /**
     * 计算时间x坐标
     */
    public int[] getTimeHorizontalAxis(){
        // Returns left, centered and right x positions for the time text. The centered value is
        // measured at whatever size the paint currently holds; e.g. a width of 480 and text 120
        // wide gives 180.
        int[] time = new int[3];
        time[0] = CommonMethods.dpToPx(getContext(),12);
        Rect rect = getTextRect(timeText);
        int stringWidth = rect.width();
        time[1] = getWidth()/2-stringWidth/2;
        time[2] = CommonMethods.dpToPx(getContext(),70);
        return time;
    }

    //计算出Y坐标值
    public float getYAxis(VerticalDirection direction, DrawDataType drawDataType){
        float value = 0;
        // The row is picked by content (0 time with date, 1 time, 2 data) and the column by slot,
        // then the value is halved and truncated. E.g. data value 300 with bottomMargin 40 gives
        // 260, then 130, before dpToPx.
        if (drawDataType == DrawDataType.TimeAndDate){
            value = verticalAxis[0][direction.ordinal()];
        }else if (drawDataType == DrawDataType.Time){
            value = verticalAxis[1][direction.ordinal()];
        }else {
            //只有数据的情况，需要减去底部留白
            value = verticalAxis[2][direction.ordinal()]-bottomMargin;
        }
        Log.i("DiyView", "getYAxis: "+value);
        return CommonMethods.dpToPx(getContext(),(int)(value/2));
    }

    /**
     * 绘制背景：圆形或圆角矩形区域内显示背景图
     */
    public final void drawBackground(Canvas canvas) {
        float backgroundWidth = getWidth();
        float backgroundHeight = getHeight();

        //内切圆形背景图+图形
        if (isCircle) {
            // The shape is painted in opaque white and serves as the mask for the bitmap.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, mTextPaint);
        } else {
            //圆角矩形
            RectF r = new RectF(0, 0, backgroundWidth, backgroundHeight);
            canvas.drawRoundRect(r, radiusInner, radiusInner, mTextPaint);
        }
        // SRC_IN keeps the bitmap only where the mask already has pixels, trimming it to the
        // circle or the rounded corners.
        mTextPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(bitmapBackground, getMatrix(bitmapBackground), mTextPaint);
        // The mode is reset so the icons and text drawn afterwards blend normally over the
        // background.
        mTextPaint.setXfermode(null);
    }

    /**
     * Scales each axis independently to fill the view, without keeping the aspect ratio; e.g. a
     * 240x240 bitmap in a 480x360 view gets 2.0 by 1.5.
     */
    public final Matrix getMatrix(Bitmap bitmap) {
        Matrix m = new Matrix();
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        float rotX = (float) getWidth() / width;
        float rotY = (float) getHeight() / height;
        m.preScale(rotX, rotY);
        return m;
    }

    public void setDirection(int drawDataTypeOrdinal,int horizontalDirectionsOrdinal, int verticalDirectionsOrdinal){

        DrawDataType dataType;
        // An ordinal one past the last constant (7) clears the slot to null, and the draw methods
        // then skip that slot.
        if (drawDataTypeOrdinal == DrawDataType.values().length){
            dataType = null;
        }else {
            dataType = DrawDataType.values()[drawDataTypeOrdinal];
        }

        DiyHorizontalDirection horizontalDirection = DiyHorizontalDirection.values()[horizontalDirectionsOrdinal];
        // verticalDirectionsOrdinal 0 to 2 picks the top, middle or bottom slot in both arrays.
        horizontalDirections[verticalDirectionsOrdinal] = horizontalDirection;
        drawDataTypes[verticalDirectionsOrdinal] = dataType;
        postInvalidate();
    }

    //要显示时间
    public final void drawTime(Canvas canvas,DrawDataType timeDrawData, DiyHorizontalDirection direction,VerticalDirection verticalDirection) {
        // The size is set first because getTextRect and getBaseline both measure at the paint's
        // current size.
        mTextPaint.setTextSize(timeTextSize);
        float x = getXAxis(direction,verticalDirection,timeDrawData);
        // The slot y is treated as the top of the time's bounds. Adding half the bounds height
        // gives the text's center, and getBaseline turns that center into a baseline.
        float timeHeightBottom = getYAxis(verticalDirection,timeDrawData)+getTextRect(timeText).height() / 2 + getBaseline(mTextPaint); //根据baseline的坐标 算出绘制text时Y轴的参数

        canvas.drawText(timeText, x, timeHeightBottom, mTextPaint);

        if (timeDrawData == DrawDataType.TimeAndDate) {   //time, date都要
            mTextPaint.setTextSize(dateTextSize);
            Rect dateRect = getTextRect(dateText);

            // The date sits 5dp plus its own bounds height below the time baseline and starts 2dp
            // right of the time's x. It is drawn at dateTextSize, which is still set on the paint.
            float y = timeHeightBottom+ CommonMethods.dpToPx(getContext(),5) + dateRect.height();
            drawDate(canvas, x + CommonMethods.dpToPx(getContext(),2), y);
        }

    }

    public float getBaseline(Paint paint) {
        //文字垂直居中时baseline相对中心的偏移
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float bottomMargin = fontMetrics.descent;
        // Ascent is negative, so descent minus ascent is the full font height; e.g. ascent -30 and
        // descent 8 give 19 - 8 = 11 px from the center down to the baseline.
        float baseline = ((bottomMargin - fontMetrics.ascent) / 2 - bottomMargin);
        return baseline;
    }

    public Rect getTextRect(String text) {
        Rect rect = new Rect();
        // Bounds are measured at the paint's current text size, so callers set the size first.
        mTextPaint.getTextBounds(text, 0, text.length(), rect);
        return rect;
    }

    public void drawDate(Canvas canvas, float startDrawX,float y) {
        canvas.drawText(dateText, startDrawX,y, mTextPaint);
    }


    /**
     * 底部展示数据/时间日期
     */
    public void drawBottom(Canvas canvas){
        // A null slot draws nothing. The two time types go to drawTime and every other type goes
        // to drawData; drawTop and drawCenter do the same for slots 0 and 1.
        DrawDataType dataType = drawDataTypes[2];
        if (dataType == null){
            return;
        }
        DiyHorizontalDirection direction = horizontalDirections[2];
        if (dataType == DrawDataType.TimeAndDate || dataType == DrawDataType.Time){
            drawTime(canvas,dataType,direction,VerticalDirection.BOTTOM);
        }else {
            drawData(canvas,dataType,direction,VerticalDirection.BOTTOM);
        }
    }


    public void drawData(Canvas canvas,DrawDataType dataType,DiyHorizontalDirection direction,VerticalDirection verticalDirection){
        //将从日期之后的类型转为index，
        int index = dataType.ordinal()-2;

        // The icon is looked up by name on each draw, so drawables diy_icon_0 to diy_icon_4 must
        // exist in this package, in the same order as the data types.
        int resID = getContext().getResources().getIdentifier("diy_icon_"+(index), "drawable", getContext().getPackageName());

        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), resID);

        // x and y are the icon's top-left corner. The value text starts 6dp right of the icon and
        // is centered vertically on it through getBaseline.
        float x = getXAxis(direction,verticalDirection,dataType);
        float y = getYAxis(verticalDirection,dataType);
        canvas.drawBitmap(bitmap,x,y,null);

        float tx = x + bitmap.getWidth();
        mTextPaint.setTextSize(dataTextSize);
        float ty = y  + bitmap.getHeight() / 2 + getBaseline(mTextPaint);
        canvas.drawText(dataTextArray[index],tx + CommonMethods.dpToPx(getContext(),6),ty, mTextPaint);
    }

    //计算出X坐标值
    public float getXAxis(DiyHorizontalDirection direction,VerticalDirection verticalDirection, DrawDataType drawDataType){
        // The horizontal tables are indexed [horizontal][slot], while verticalAxis is [content
        // row][slot]. The value is halved with integer division, so 151 becomes 75.
        int[][] axis = drawDataType == DrawDataType.TimeAndDate?timeAndDateHorizontalAxis:
                drawDataType == DrawDataType.Time?timeHorizontalAxis:dataHorizontalAxis;
        int value = axis[direction.ordinal()][verticalDirection.ordinal()];
        Log.i("DiyView", "getXAxis: "+value);
        return CommonMethods.dpToPx(getContext(),value/2);
    }

    /**
     * Used by getMainPageBitmap for data icons. It is the same lookup as getXAxis but always reads
     * the data table.
     */
    public float getDataHorizontalAxis(DiyHorizontalDirection direction,VerticalDirection verticalDirection){
        int value = dataHorizontalAxis[direction.ordinal()][verticalDirection.ordinal()];
        return CommonMethods.dpToPx(getContext(),value/2);
    }
    public float getDataVerticalAxis(VerticalDirection verticalDirection){
        // Unlike getYAxis, this ignores bottomMargin and subtracts a fixed 15 before halving; e.g.
        // 300 gives 285, then 142.
        int value = verticalAxis[2][verticalDirection.ordinal()]-15;
        //高度少15
        return CommonMethods.dpToPx(getContext(),value/2);
    }

    //顶部展示数据/时间日期
    public void drawTop(Canvas canvas){
        DrawDataType dataType = drawDataTypes[0];
        if (dataType == null){
            return;
        }
        DiyHorizontalDirection direction = horizontalDirections[0];
        if (dataType == DrawDataType.TimeAndDate || dataType == DrawDataType.Time){
            drawTime(canvas,dataType,direction,VerticalDirection.TOP);
        }else {
            drawData(canvas,dataType,direction,VerticalDirection.TOP);
        }
    }

    //中间展示数据/时间日期
    public void drawCenter(Canvas canvas){
        DrawDataType dataType = drawDataTypes[1];
        if (dataType == null){
            return;
        }
        DiyHorizontalDirection direction = horizontalDirections[1];
        if (dataType == DrawDataType.TimeAndDate || dataType == DrawDataType.Time){
            drawTime(canvas,dataType,direction,VerticalDirection.MIDDLE);
        }else {
            drawData(canvas,dataType,direction,VerticalDirection.MIDDLE);
        }
    }


    //通过XY坐标，将图标画出来
    public void drawIcon(Canvas canvas,int icon,float x,float y) {
        // The resource is decoded on every call, which means once per frame for each icon.
        Bitmap mBitmap = BitmapFactory.decodeResource(getContext().getResources(), icon);
        canvas.drawBitmap(mBitmap,x,y,null);
    }

    //画出电池图标
    public void drawBattery(Canvas canvas) {
        int icon = R.drawable.diy_battery;
        // The x position is fixed at 5/6 of the width; only batteryAxis[1] is used, and it goes
        // through dpToPx.
        float x = getWidth()-getWidth()/6;
        float y = CommonMethods.dpToPx(getContext(),batteryAxis[1]/2);
        drawIcon(canvas,icon,x,y);
    }
    //画出蓝牙图标
    public void drawBluetooth(Canvas canvas) {
        int icon = R.drawable.diy_bluetooth;
        // Bluetooth sits at 3/4 of the width, left of the battery at 5/6. Only blueToothAxis[1] is
        // used, halved and passed through dpToPx.
        float x = getWidth()-getWidth()/4;
        float y = CommonMethods.dpToPx(getContext(),blueToothAxis[1]/2);

        drawIcon(canvas,icon,x,y);
    }

    public Bitmap getMainPageBitmap(Bitmap bitmapBackground){
        // Renders the background and the data icons only, at the view's current size. No time
        // text, values or status icons are drawn, and outside circle mode the background corners
        // are not rounded.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        //内切圆形
        if (isCircle) {
            canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, bitmap.getWidth() / 2, mTextPaint);
            mTextPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }
        canvas.drawBitmap(bitmapBackground, getMatrix(bitmapBackground), mTextPaint);
        mTextPaint.setXfermode(null);

        for (int i = 0; i < 3; i++) {
            VerticalDirection verticalDirection = VerticalDirection.values()[i];
            DiyHorizontalDirection horizontalDirection = horizontalDirections[i];
            DrawDataType drawDataType = drawDataTypes[i];

            //没有值情况，不绘制
            if (drawDataType == null){
                continue;
            }
            //时间日期和数据的绘制获取x轴的方式不一样
            if (drawDataType.ordinal()<2){
                continue;
            }

            //将从日期之后的类型转为index，
            int index = drawDataType.ordinal()-2;
            int resID = getContext().getResources().getIdentifier("diy_icon_"+(index), "drawable", getContext().getPackageName());
            Bitmap dataBitmap = BitmapFactory.decodeResource(getResources(), resID);
            float x = getDataHorizontalAxis(horizontalDirection,verticalDirection);
            // The vertical position comes from getDataVerticalAxis, which subtracts 15 instead of
            // bottomMargin.
            float y = getDataVerticalAxis(verticalDirection);
            canvas.drawBitmap(dataBitmap,x,y,null);
        }

        return bitmap;
    }

    public Bitmap getPreviewBitmap(Bitmap bitmapBackground) {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        //内切圆形
        if (isCircle) {
            canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, bitmap.getWidth() / 2, mTextPaint);
            mTextPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }
        canvas.drawBitmap(bitmapBackground, getMatrix(bitmapBackground), mTextPaint);
        // draw runs this view's full onDraw onto the bitmap over the passed background, so the
        // preview carries the icons and slots as they appear on screen.
        draw(canvas);
        mTextPaint.setXfermode(null);

        return bitmap;
    }

    /**
     * Here both icons take x and y from their axis arrays, halved and passed through dpToPx. This
     * differs from drawBattery and drawBluetooth, which derive x from the width; no slot content
     * is drawn.
     */
    public Bitmap getPreviewBitmap(Bitmap bitmapBackground,Bitmap bitmapBlue,Bitmap bitmapBattery) {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        //内切圆形
        if (isCircle) {
            canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, bitmap.getWidth() / 2, mTextPaint);
            mTextPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }
        canvas.drawBitmap(bitmapBackground, getMatrix(bitmapBackground), mTextPaint);
        mTextPaint.setXfermode(null);

        //绘制两个icon,蓝牙，电池
        canvas.drawBitmap(bitmapBlue,CommonMethods.dpToPx(getContext(),blueToothAxis[0]/2),CommonMethods.dpToPx(getContext(),blueToothAxis[1]/2),mTextPaint);
        canvas.drawBitmap(bitmapBattery,CommonMethods.dpToPx(getContext(),batteryAxis[0]/2),CommonMethods.dpToPx(getContext(),batteryAxis[1]/2),mTextPaint);
        return bitmap;
    }

    public void setBitmapBackground(Bitmap diyBackgroundBitmap) {
        // Replaces the bitmap that drawBackground scales into the view, then requests a redraw.
        bitmapBackground = diyBackgroundBitmap;
        postInvalidate();
    }
}
