/*
 * Renders a list of day timestamps into a one-page PDF with Android's PdfDocument and writes it to
 * a file in the app's files directory. createPdf does all the work: for each timestamp it loads
 * the day's meal-group ids from the DatabaseController, reloads each group through runAndWait, and
 * reads the result back from a field on the controller. It then draws a date heading, a
 * three-by-two grid of meal cells with photos, descriptions and times, and optional meal notes,
 * daily notes and water glasses, then a footer. The static helpers do the arithmetic and
 * formatting: date and time strings, text centering, time-zone shifting, bitmap stretching and
 * fixed-length string chunking. pdfFileName, lastPdfFile, noteText and secondNoteText are
 * rewritten during each createPdf call, so calls on one instance share that state.
 */
package app.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.text.TextPaint;

import analytics.DateUtils2;

import fi.telretix.shye.controllers.database_controller.DatabaseController;
import fi.telretix.shye.controllers.database_controller.ReloadTask;

import fi.seehowyoueat.coach.R;

import androidx.core.content.res.ResourcesCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import meal.DailyLog;
import meal.Meal2;
import meal.MealGroup;

import org.joda.time.LocalDate;

import tasks.DailyLogLoadTask;

/**
 * Holds the context and database that every export uses, plus the output state that createPdf
 * leaves behind; all drawing happens in createPdf, and the static methods carry no state.
 */
public final class PdfExporter {

    /**
     * Absolute path of the app-private files directory, read once when the object is constructed.
     */
    public final String filesDirPath;
    /**
     * Replaced at the start of each createPdf call by the share_pdf_file_name string formatted
     * with the day count; ".pdf" is appended only when the path is built.
     */
    public String pdfFileName = "SHYE_SHARE";

    /**
     * Points at the written PDF after a successful export; a failed export leaves the previous
     * value in place, so it stays null until the first success.
     */
    public File lastPdfFile = null;

    /**
     * Source of string, color and drawable resources, of the media-scan broadcast and of files
     * resolved by getFileStreamPath.
     */
    public final Context context;
    /**
     * Used for every data read in createPdf: day meal lists, meal groups through runAndWait, group
     * members and daily logs.
     */
    public final DatabaseController database;

    /**
     * Holds the description of the first meal drawn in the most recent filled cell; it is
     * overwritten cell by cell, so after an export it reflects the last such cell.
     */
    public String noteText;
    /**
     * Set only when a cell holds two meals, to the second meal's description; otherwise it keeps
     * its value from an earlier cell or export.
     */
    public String secondNoteText;

    /**
     * getFilesDir is called right away, so the context must already be usable when the exporter is
     * created.
     */
    public PdfExporter(Context context, DatabaseController dbController) {
        this.context = context;
        this.database = dbController;
        this.filesDirPath = context.getFilesDir().getPath();
    }

    /**
     * Builds the day heading as a capitalised weekday, a space and the locale's short date with
     * the year stripped. A pattern such as "yyyy-MM-dd" becomes "MM-dd", and "d.M.yyyy" becomes
     * "d.M", which then gets a trailing dot.
     */
    public static String formatDateHeader(long dateInMillis){
        Date date = new Date(dateInMillis);

        // Localized short date pattern without the year
        System.out.println("Date for Page Index: " +date.getTime());
        // The cast assumes the default-locale short date instance is a SimpleDateFormat; any other
        // subclass would throw ClassCastException here.
        SimpleDateFormat localDateFormat = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT);
        // The regex removes the run of y letters together with at most one non-word character on
        // each side, so the separator between the year and the rest of the date goes with it.
        String pattern = localDateFormat.toLocalizedPattern().replaceAll("\\W?[Yy]+\\W?","");

        // dotted dates get a trailing dot
        SimpleDateFormat sdf2 = new SimpleDateFormat(pattern);
        String dateLocal = sdf2.format(date);
        // The dot is tested on the formatted text rather than on the pattern, so any locale whose
        // short date uses dots gets the closing dot.
        if (dateLocal.contains(".")) {
            dateLocal = dateLocal.concat(".");
        }

        //Weekday handling
        android.icu.text.SimpleDateFormat sdf3;
        // Only the exact default locale fi_FI gets native weekday names; every other locale,
        // including Finnish with another region, gets English names from the stand-alone "cccc"
        // full weekday field.
        if(Locale.getDefault().toString().equals("fi_FI")){
            sdf3 = new android.icu.text.SimpleDateFormat("cccc", Locale.getDefault());
        }else{
            sdf3 = new android.icu.text.SimpleDateFormat("cccc", Locale.ENGLISH);
        }

        String dayOfTheWeek = sdf3.format(date);
        // Upper-cases only the first character and leaves the rest as the formatter produced it,
        // so names that are lowercase in their language read as headings.
        dayOfTheWeek = dayOfTheWeek.substring( 0, 1 ).toUpperCase() + dayOfTheWeek.substring( 1 );

        return dayOfTheWeek + " " + dateLocal;
    }

    /**
     * Reads the local hour and minute and joins them with a dot, without zero padding, so 9:05
     * yields "9.5" before it goes to DateUtils2.formatTimeString, whose result is returned
     * unchanged.
     */
    public static String formatTime(long dateInMillis){
        Calendar timeFormat = Calendar.getInstance();
        timeFormat.setTime(new Date(dateInMillis));

        String time = timeFormat.get(Calendar.HOUR_OF_DAY) + "." + timeFormat.get(Calendar.MINUTE);
        time = DateUtils2.formatTimeString(time);
        return time;
    }

    /**
     * Returns the left x that centers the text on centerX. The width is truncated to int before
     * halving, so a width of 121.6 at centerX 300 gives 300 - 60 = 240.
     */
    public static int centerTextX(Paint paint, int centerX, String text){
        float textWidth = paint.measureText(text);
        return centerX - (int)textWidth/2;
    }

    /**
     * Subtracts half of the text's tight bounds height from centerY; bounds 14 high at centerY 120
     * give 113, which callers pass as the baseline.
     */
    public static int centerTextY(Paint paint, int centerY, String text){
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return centerY-bounds.height()/2;
    }

    /**
     * Adds the default zone's raw offset, truncated to whole hours and without daylight saving, to
     * the instant. A +2:00 zone adds 2 hours, and a +5:30 zone adds only 5.
     */
    public static long applyTimeZoneOffset(long dateInMillis){
        Calendar calendarMilli = Calendar.getInstance();
        calendarMilli.setTime(new Date(dateInMillis));
        calendarMilli.add(Calendar.HOUR,  (int) TimeUnit.MILLISECONDS.toHours(calendarMilli.getTimeZone().getRawOffset()));
        return calendarMilli.getTime().getTime();
    }

    /**
     * Stretches the source to exactly newWidth by newHeight without keeping the aspect ratio. The
     * source is drawn centered on the blank target and then scaled about the target's center. For
     * 400x300 into 200x200, the scales are 0.5 and 0.667, and the source corners at (-100,-50) and
     * (300,250) map to (0,0) and (200,200).
     */
    public static Bitmap scaleBitmap(Bitmap bitmapToScale, int newWidth, int newHeight) {
        //create a blank bitmap of the target size
        Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

        float width = newWidth;
        float height = newHeight;

        // width and height are floats, so these are true ratios even though every size passed in
        // is an int.
        float scaleX = width / bitmapToScale.getWidth();
        float scaleY = height / bitmapToScale.getHeight();
        float pivotX = width / 2.0F;
        float pivotY = height / 2.0F;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(scaleX, scaleY, pivotX, pivotY);

        //canvas takes its width and height from dstWidth and dstHeight of the bitmap constructor
        Canvas canvas = new Canvas(scaledBitmap);
        // The matrix must be set before drawBitmap, because only drawing done after it is
        // transformed. The offsets below use integer halves of the source size, so an odd source
        // dimension leaves a half-pixel shift before scaling.
        canvas.setMatrix(scaleMatrix);

        //now lets draw the passed bitmap to be scaled
        canvas.drawBitmap(bitmapToScale,
                pivotX - bitmapToScale.getWidth()/2,
                pivotY - bitmapToScale.getHeight()/2,
                new Paint(Paint.FILTER_BITMAP_FLAG)
        );

        // now return your scaled bitmap
        return scaledBitmap;
    }


    /**
     * Cuts the text into consecutive pieces of chunkSize characters with no regard for word
     * boundaries; only the last piece can be shorter. A 45-character text with chunkSize 20 gives
     * pieces of 20, 20 and 5, and an empty text gives an empty array.
     */
    public static String[] splitIntoChunks(int chunkSize,String textToBeSplitted){

        int length = textToBeSplitted.length();
        // Ceiling division: (45 + 19) / 20 = 3. A chunkSize of zero throws ArithmeticException
        // here.
        int numFullChunks = (length + chunkSize - 1) / chunkSize;

        String[] lines = new String[numFullChunks];
        for (int i = 0, j = 0; j < numFullChunks; i += chunkSize, j++)
        {
            // Math.min trims the last piece at the string end, so substring never runs past the
            // length.
            lines[j] = textToBeSplitted.substring(i, Math.min(length, i + chunkSize));

        }
        return lines;
    }

    /**
     * timestamps must hold Long millisecond values, and daysOnPage is the number of day columns
     * per row in the portrait layout. On success it returns the already closed PdfDocument and
     * records the file in lastPdfFile; on any failure it returns null. Fonts and the output
     * directory come from the context argument, while resources and files come from the stored
     * context.
     */
    public final PdfDocument createPdf(ArrayList timestamps, int daysOnPage, boolean daysWithWater, boolean horizontalPage, boolean daysWithNotes, boolean daysWithDailyNotes, boolean daysWithMealNotes, Context context)
    {

        // The catch at the end handles any Throwable, including decoding failures and out-of-range
        // list reads, so callers only ever see null rather than an exception.
        try {
            int dayCount = timestamps.size();
            PdfDocument pdfDocument = new PdfDocument();

            // dayCount is the format argument for both the file name and the title, so both
            // strings vary with the number of days exported.
            pdfFileName = this.context.getResources().getString(R.string.share_pdf_file_name,  dayCount);
            String pdfDocumentTitle = this.context.getResources().getString(R.string.share_pdf_document_title, dayCount);

            int leftMargin;
            int topMargin;
            int blockSpacing;
            // The wide layout uses a small top margin and wide gaps between day blocks, matching
            // the column rectangles drawn later; portrait uses tighter spacing and leaves room for
            // the title.
            if (horizontalPage) {
                leftMargin = 220;
                topMargin = 15;
                blockSpacing = 170;
            } else {
                leftMargin = 100;
                topMargin = 160;
                blockSpacing = 50;
            }

            String pdfDocumentLogoLine1 = this.context.getResources().getString(R.string.share_pdf_document_logo_text_1);
            String pdfDocumentLogoLine2 = this.context.getResources().getString(R.string.share_pdf_document_logo_text_2);
            String pdfDocumentLogoLine3 = this.context.getResources().getString(R.string.share_pdf_document_logo_text_3);

            int shyeArcticGreen = this.context.getResources().getColor(R.color.ShyeGreen);
            int ligthGreenRect = this.context.getResources().getColor(R.color.ligthGreen);
            int missedColor = Color.parseColor("#F08BB9");
            int otherMonthDayColor = this.context.getResources().getColor(R.color.ShyeLightGray);

            Typeface typefaceRoman = ResourcesCompat.getFont(context, R.font.helvetica_neue_roman);
            Typeface typefaceLt = ResourcesCompat.getFont(context, R.font.helvetica_neue_lt);

            // && binds tighter than ||, so the first test is (notes and water) or (meal notes,
            // water and daily notes). Water with daily notes alone gives 1380, either one alone
            // gives 1035, nothing gives 800, and meal notes alone falls to the last branch and
            // gives 1380.
            int dayBlockHeight;
            if(daysWithNotes && daysWithWater || (daysWithMealNotes&& daysWithWater && daysWithDailyNotes)){
                dayBlockHeight = 2070;
            }else if ((daysWithMealNotes&& daysWithWater) || daysWithMealNotes && daysWithDailyNotes){
                dayBlockHeight = 1725;
            }else if (daysWithWater&& daysWithDailyNotes){
                dayBlockHeight = 1380;
            }else if (daysWithWater|| daysWithDailyNotes){
                dayBlockHeight = 1035;
            }else if(daysWithMealNotes== false){
                dayBlockHeight = 800;
            }else
                dayBlockHeight = 1380;

            // Rows are the ceiling of days per row: 7 days at 3 per row with block 1035 and top
            // margin 160 give 3 * 1035 + 160 = 3265, and the page height adds 242 for the footer,
            // giving 3507.
            int contentHeight = (int)Math.ceil((float) dayCount / daysOnPage) * dayBlockHeight + topMargin;
            int height = contentHeight + 242;
            // Each day block is 410 wide, with blockSpacing between blocks and the margins on each
            // side; 3 days in portrait give 2*50 + 3*410 + 100 + 100 = 1530.
            int width = (daysOnPage - 1) * blockSpacing + (daysOnPage * 410 + leftMargin + 100);
            // The wide layout ignores the computed size and always uses 2000x1125; only columns 0
            // to 2 get background rectangles and glass counters below.
            if(horizontalPage){
                height = 1125;
                width = 2000;
            }

            System.out.println("pdf height: " + height);
            System.out.println("pdf width: " + width);

            new BitmapFactory.Options();
            // Everything is drawn on this single page, numbered 1, so the page size computed above
            // must hold all rows.
            PdfDocument.Page page = pdfDocument.startPage(new PdfDocument.PageInfo.Builder(width, height, 1).create());
            Canvas canvas = page.getCanvas();
            canvas.save();
            Typeface tf = Typeface.create("sans-serif-light", Typeface.NORMAL);
            Paint paint  = new Paint();

            paint.setTypeface(tf);
            paint.setStyle(Paint.Style.FILL);
            // Fills the whole page white before any other drawing, so later shapes sit on a white
            // ground.
            canvas.drawColor(Color.WHITE);
            // The 32-wide stroke is centered on y = height, so only its upper half falls on the
            // page.
            if(horizontalPage == true)
            {
                Paint greenLine = new Paint();
                greenLine.setColor(shyeArcticGreen);
                greenLine.setStrokeWidth(32);
                canvas.drawLine(0, height, width, height, greenLine);

            }else
            {
                // The frame lines run along the page edges with the stroke centered on each edge,
                // so about half of each 8-wide line lands inside the page.
                Paint myPaint3 = new Paint();
                myPaint3.setColor(shyeArcticGreen);
                myPaint3.setStrokeWidth(8);
                canvas.drawLine(0, 0, canvas.getWidth(), 0, myPaint3);
                canvas.drawLine(0, canvas.getHeight(), canvas.getWidth(), canvas.getHeight(), myPaint3);
                canvas.drawLine(0, 0, 0, canvas.getHeight(), myPaint3);
                canvas.drawLine(canvas.getWidth(), 0, canvas.getWidth(), canvas.getHeight(), myPaint3);
            }

            // The year comes from the current clock, not from the exported timestamps, and sits 55
            // units in from the right edge; width 1530 and a text width of 44 give x 1431.
            if(horizontalPage == false) {
                paint.setColor(Color.BLACK);
                paint.setTypeface(typefaceLt);
                paint.setTextSize(20);
                String year = Integer.toString(Calendar.getInstance().get(Calendar.YEAR));
                int yearTextWidth = (int)paint.measureText(year);
                int yearX = width - yearTextWidth - 80 + 25;
                int yearY = 30;
                canvas.drawText(year, 0, year.length(), yearX, yearY, paint);

                paint.setColor(Color.BLACK);
                paint.setTypeface(typefaceLt);
                paint.setTextSize(60);
                int pdfDocumentTitleXposition = centerTextX(paint,width/2, pdfDocumentTitle);
                int pdfDocumentTitleYposition = 100;
                canvas.drawText(pdfDocumentTitle,0,pdfDocumentTitle.length(),pdfDocumentTitleXposition,pdfDocumentTitleYposition,paint);
            }

            //Day column rectangle coordinates
            int rectangle1X1 = leftMargin - 50;
            // In the wide layout (left margin 220, spacing 170), the day blocks span 220-630,
            // 800-1210 and 1380-1790. These values give rectangles at 170-680, 750-1260 and
            // 1330-1840, each 50 wider than its block on both sides.
            int firstBlockRight = leftMargin + 410;
            int rectangle1X2 = firstBlockRight + 50;
            int rectangle2X1 = firstBlockRight + blockSpacing - 50;
            int rectangle2X2 = rectangle2X1 + 410 + 100;
            int rectangle3X1 = firstBlockRight + 410 + blockSpacing + blockSpacing - 50;
            int rectangle3X2 = rectangle3X1 + 410 + 100;
            // The glass counter sits 100 below the bottom of the first row's block; with block
            // height 800 and top margin 15 that is y 915.
            int glassCounterY = dayBlockHeight + topMargin + 100;

            // Width of the white patch painted behind the daily-notes heading in the wide layout;
            // portrait sets it to 0 and never paints the patch.
            int dailyNotesHeadingWidth;
            if(horizontalPage == true)
            {
                // The green column rectangles run from the top margin to 100 below the glass
                // counter, so the counter lies inside them.
                float rectTop = topMargin;
                float rectBottom = glassCounterY + 100;

                Paint myPaint5 = new Paint();
                myPaint5.setColor(ligthGreenRect);
                canvas.drawRect(rectangle1X1, rectTop, rectangle1X2, rectBottom, myPaint5);

                Paint myPaint6 = new Paint();
                myPaint6.setColor(ligthGreenRect);
                canvas.drawRect(rectangle2X1, rectTop, rectangle2X2, rectBottom, myPaint6);

                Paint myPaint7 = new Paint();
                myPaint7.setColor(ligthGreenRect);
                canvas.drawRect(rectangle3X1, rectTop, rectangle3X2, rectBottom, myPaint7);

                // The white inner panels are inset 45 on each side and span topMargin + 65 to
                // dayBlockHeight - 90; with top margin 15 and block 800, that is 80 to 710.
                float innerTop = topMargin + 70 - 5;
                float innerBottom = dayBlockHeight - 70 + 5 - 25;

                Paint myPaint8 = new Paint();
                myPaint8.setColor(Color.WHITE);
                canvas.drawRect(rectangle1X1 + 45, innerTop, rectangle1X2 - 45, innerBottom, myPaint8);

                Paint myPaint9 = new Paint();
                myPaint9.setColor(Color.WHITE);
                canvas.drawRect(rectangle2X1 + 45, innerTop, rectangle2X2 - 45, innerBottom, myPaint9);

                Paint myPaint10 = new Paint();
                myPaint10.setColor(Color.WHITE);
                canvas.drawRect(rectangle3X1 + 50 - 5, innerTop, rectangle3X2 - 50 + 5, innerBottom, myPaint10);

                if (Locale.getDefault().getLanguage() == "fi") {
                    dailyNotesHeadingWidth = 225;
                } else if (Locale.getDefault().getLanguage() == "pt") {
                    dailyNotesHeadingWidth = 150;
                } else if (Locale.getDefault().getLanguage() == "ru") {
                    dailyNotesHeadingWidth = 155;
                } else if (Locale.getDefault().getLanguage() == "de") {
                    dailyNotesHeadingWidth = 190;
                } else if (Locale.getDefault().getLanguage() == "sv") {
                    dailyNotesHeadingWidth = 230;
                } else if (Locale.getDefault().getLanguage() == "es") {
                    dailyNotesHeadingWidth = 150;
                } else if (Locale.getDefault().getLanguage() == "fr") {
                    dailyNotesHeadingWidth = 220;
                } else {
                    dailyNotesHeadingWidth = 125;
                }
            } else {
                dailyNotesHeadingWidth = 0;
            }

            // waterCounterIndex and dailyNotesIndex count wide-layout days and select the column
            // rectangle for days 0, 1 and 2; i is the day index and rowIndex the portrait grid
            // row.
            int waterCounterIndex = 0;
            int dailyNotesIndex = 0;
            int i = 0;
            int rowIndex = 0;

             //Main draw loop-------------------------------------------
            while(i < timestamps.size()){
                // The raw list is cast element by element, so a non-Long entry throws and ends the
                // export with null.
                long mDate = (Long) timestamps.get(i);

                // The list holds meal-group ids; the cell loop reads indexes 0 through 5 in
                // row-major order.
                List mealList = database.loadDay(mDate);

                // The first-row position is i times 460 (410 + 50) plus the margin in portrait.
                // Later rows recompute the column: with 3 per row, day index 4 is in row 1, column
                // 1, at x 560 and y dayBlockHeight + topMargin.
                int dayX = blockSpacing * i + (i * 410 + leftMargin);
                int dayY;
                if (rowIndex > 0) {
                    int column = i - daysOnPage * rowIndex;
                    dayX = column * blockSpacing + (column * 410 + leftMargin);
                    dayY = dayBlockHeight * rowIndex + topMargin;
                } else {
                    dayY = topMargin;
                }
                // i is incremented before the modulo test, so rowIndex advances after the last day
                // of a row; with 3 per row it becomes 1 once the day at index 2 is placed, and the
                // next day starts column 0.
                i++;
                if (i % daysOnPage == 0) {
                    rowIndex++;
                }

                String dateHeader = formatDateHeader(mDate);

             //Wide board day name
                if (horizontalPage == true) {
                    // Portrait sets only the color and keeps the current typeface: the first day
                    // inherits the light title font, and later days inherit the roman font from
                    // earlier notes drawing.
                    paint.setTypeface(typefaceLt);
                    paint.setColor(Color.BLACK);
                }else
                    paint.setColor(shyeArcticGreen);

                paint.setTextSize(50);
                // The heading is centered over the 410-wide block at dayX + 205.
                int textviewWidth = centerTextX(paint, dayX + 205, dateHeader);
                // The baseline sits 50 below the block top, and the grid starts 20 below the
                // baseline.
                dayY = dayY + 50;
                canvas.drawText(dateHeader, 0, dateHeader.length(), textviewWidth, dayY, paint);
                int nextTextViewHeight = dayY + 20;

                //Meal image Loop-------------------------------------------
                int cellBottom = 0;
                // count walks the meal list 0 to 5 across both loops; cellBottom keeps the bottom
                // of the last cell drawn, which positions the sections below the grid.
                int count = 0;
                int row = 0;

                // Three rows of two 200-square cells on a 210 pitch, leaving a 10-unit gap between
                // cells.
                while (row < 3) {

                    //Loop for meal images
                    int col = 0;

                    while (col < 2) {
                        int cellLeft = col * 210 + dayX;
                        int cellTop = row * 210 + nextTextViewHeight;
                        // Parsed as (notes and row > 0) or meal notes. Doubling gives base +
                        // 2*row*210, so with base 230 row 1 moves from 440 to 650, leaving 220
                        // below each cell for notes; row 0 is unchanged either way.
                        if (daysWithNotes && row > 0 || daysWithMealNotes) {
                            cellTop = cellTop * 2 - nextTextViewHeight;
                        }
                        int cellRight = cellLeft + 200;
                        cellBottom = cellTop + 200;

                        //Draw meal rects
                        long mealId = (Long) mealList.get(count);
                        // The group is read from database.mealGroup right after runAndWait, so this
                        // code relies on that field holding the group for mealId here.
                        database.runAndWait(new ReloadTask(database, mealId, 1));
                        MealGroup mealGroup = database.mealGroup;
                        // translate to current time zone
                        long mealTime = applyTimeZoneOffset(mealGroup.timestamp);
                        // This time comes from the group's offset-shifted timestamp and is drawn
                        // only in the empty-cell branch.
                        String time = formatTime(mealTime);

                        // Compares now with the shifted group time; only empty cells use the
                        // result, to pick between the missed color and the gray of a time not yet
                        // passed.
                        boolean mealMissed = DateUtils2.currentTimeMillis() > mealTime;

                        // The result is cast to ArrayList and null entries are removed in place,
                        // so the size counts real meals only. One meal fills the cell, two split
                        // it, zero draws a placeholder, and three or more match no branch and
                        // leave the cell blank.
                        List mealsOfGroup = database.loadAll(mealId);
                        Set nullSet = Collections.singleton(null);
                        ArrayList meals = (ArrayList) mealsOfGroup;
                        meals.removeAll(nullSet);
                        if(meals.size() > 0) {
                            if(meals.size() == 1)
                            {
                            Meal2 meal = (Meal2) meals.get(0);
                            //Meal image Draw

                            String photoPath = meal.image;

                            // The green fill and gray 1-unit outline go down first, so a photo
                            // covers the fill and the text sits on top.
                            Rect rectangle =  new Rect(cellLeft, cellTop, cellRight, cellBottom);
                            Paint paint2  = new Paint();
                            paint2.setColor(shyeArcticGreen);
                            canvas.drawRect(rectangle, paint2);

                            Paint paint3  = new Paint();
                            paint3.setStyle(Paint.Style.STROKE);
                            paint3.setColor(Color.GRAY);
                            canvas.drawRect(rectangle, paint3);

                            if(photoPath != null)
                            {
                                if (!photoPath.isEmpty())
                                {
                                    // The photo name is resolved inside the app files directory.
                                    // If decoding fails, decodeFile yields null and scaleBitmap
                                    // throws, which ends the whole export with null.
                                    File file = this.context.getFileStreamPath(photoPath);
                                    BitmapFactory.Options options2 = new BitmapFactory.Options();
                                    Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath(), options2);
                                    // The photo is stretched to the full 200x200 cell whatever its
                                    // aspect ratio.
                                    bmp = scaleBitmap(bmp,200,200);
                                    canvas.drawBitmap(bmp, rectangle.left, rectangle.top, new Paint());
                                }
                            }

                            Paint paintMealNotes = new Paint();
                            paintMealNotes.setColor(Color.WHITE);
                            paintMealNotes.setTypeface(typefaceRoman);
                            paintMealNotes.setTextSize(12);

                            if(meal.getDescription() != null)
                            {
                                noteText = meal.getDescription();

                                if(noteText.length() > 0) {
                                // The description is cut into 20-character lines. A 300-character
                                // text gives 15 lines, so the line at index 13 gets "..." and only
                                // 14 are drawn.
                                String[] stringMealNotes = splitIntoChunks(20, noteText);
                                int lines = stringMealNotes.length;

                                if(lines > 14)
                                {
                                    stringMealNotes[13] = stringMealNotes[13] + "...";
                                    lines = 14;
                                }

                                int lineheight = 12;
                                // Every line starts at the x that centers the first line, so lines
                                // share a left edge. The start y moves up 7 per line: 5 lines move
                                // it up 35, and with 12-unit spacing the block straddles the cell
                                // center.
                                int mealNoteStartposition = centerTextX(paintMealNotes, rectangle.left + 100, stringMealNotes[0]);
                                int mealNoteStartYposition = centerTextY(paintMealNotes, rectangle.top + 100 + 20, stringMealNotes[0]);
                                if (lines > 1) {
                                    mealNoteStartYposition = mealNoteStartYposition - lines * 7;
                                }
                                for (int l = 0; l < lines; l++) {
                                    String line = stringMealNotes[l];
                                    canvas.drawText(line, 0, line.length(), mealNoteStartposition, mealNoteStartYposition, paintMealNotes);
                                    mealNoteStartYposition = mealNoteStartYposition + lineheight;
                                }
                                }

                            }

                            // The time is right-aligned 8 in from the cell's right edge, with its
                            // baseline 6 above the bottom.
                            Paint paintTime = new Paint();
                            String time2 = formatTime(meal.timestamp);
                            paintTime.setColor(Color.WHITE);
                            paintTime.setTypeface(typefaceRoman);
                            paintTime.setTextSize(16);
                            int timeXAnchor = (int) paintTime.measureText(time2);
                            int timeTextWholeXAnchor = rectangle.right - timeXAnchor - 8;

                            try {
                                canvas.drawText(time2, 0, time2.length(), timeTextWholeXAnchor, rectangle.bottom - 16 + 10, paintTime);
                            }catch(Exception ex){
                            }

                            // The fixed "Notes" label sits 30 below the cell, and the note text
                            // starts 50 below it. Lines are 25 characters, at most 10 are drawn
                            // with no ellipsis, and each step is the font's ascent-to-descent
                            // height.
                            if(daysWithNotes == true || daysWithMealNotes == true)
                            {
                                paint.setColor(shyeArcticGreen);
                                paint.setTypeface(typefaceRoman);
                                paint.setTextSize(20);
                                int mealNotesYposition = rectangle.bottom + 50;
                                canvas.drawText("Notes", 0, "Notes".length(), rectangle.left, mealNotesYposition-20 , paint);

                                TextPaint textPaint = new TextPaint();
                                paint.setColor(Color.BLACK);
                                paint.setTextSize(16);
                                if(meal.getNote() != null)
                                {
                                    String lineLastAdjust = meal.getNote();
                                    if(lineLastAdjust.length() > 0) {
                                    String[] stringArray3 = splitIntoChunks(25, lineLastAdjust);
                                    int lines3 = stringArray3.length;
                                    if(stringArray3.length > 10)
                                    {
                                        lines3 = 10;
                                    }
                                    int mealNoteXposition = rectangle.left;

                                    for (int l = 0; l < lines3; l++) {
                                        String line = stringArray3[l];
                                        canvas.drawText(line, 0, line.length(), mealNoteXposition, mealNotesYposition, paint);
                                        mealNotesYposition = (int) (paint.descent() - paint.ascent() + mealNotesYposition);
                                    }
                                    }
                                }
                            }
                            }

                            // Two meals share the cell in halves of 100x200. Each photo is cropped
                            // to its middle half width and then stretched into its half.
                            if(meals.size() == 2)
                            {


                                Rect rectangle =  new Rect(cellLeft, cellTop, cellRight, cellBottom);
                                Paint paint2  = new Paint();
                                paint2.setColor(shyeArcticGreen);
                                canvas.drawRect(rectangle, paint2);

                                Paint paint3  = new Paint();
                                paint3.setStyle(Paint.Style.STROKE);
                                paint3.setColor(Color.GRAY);
                                canvas.drawRect(rectangle, paint3);

                                Meal2 meal = (Meal2) meals.get(0);

                                //Meal image Draw
                                String photoPath = meal.image;

                                if(photoPath != null)
                                {
                                    if (!photoPath.isEmpty()) {
                                        File file = this.context.getFileStreamPath(photoPath);
                                        BitmapFactory.Options options2 = new BitmapFactory.Options();
                                        Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath(), options2);
                                        // The crop keeps columns from width/4 for width/2 at full
                                        // height; an 800x600 photo keeps x 200 to 600.
                                        bmp = Bitmap.createBitmap(bmp, bmp.getWidth() / 4, 0, bmp.getWidth() / 2, bmp.getHeight());
                                        bmp = scaleBitmap(bmp, 100, 200);
                                        canvas.drawBitmap(bmp, rectangle.left, rectangle.top, new Paint());
                                    }
                                }



                                Paint paintMealNotes = new Paint();
                                paintMealNotes.setColor(Color.WHITE);
                                paintMealNotes.setTypeface(typefaceRoman);
                                paintMealNotes.setTextSize(12);

                                if(meal.getDescription() != null)
                                {
                                    noteText = meal.getDescription();

                                    if(noteText.length() > 0) {
                                    // The narrower half uses 10-character lines centered on the
                                    // left half at left + 50, with the same 14-line cap and
                                    // ellipsis as a full cell.
                                    String[] stringMealNotes = splitIntoChunks(10, noteText);
                                    int lines = stringMealNotes.length;

                                    if(lines > 14)
                                    {
                                        stringMealNotes[13] = stringMealNotes[13] + "...";
                                        lines = 14;
                                    }

                                    int lineheight = 12;
                                    int mealNoteStartposition = centerTextX(paintMealNotes, rectangle.left + 50, stringMealNotes[0]);
                                    int mealNoteStartYposition = centerTextY(paintMealNotes, rectangle.top + 100 + 20, stringMealNotes[0]);
                                    if (lines > 1) {
                                        mealNoteStartYposition = mealNoteStartYposition - lines * 7;
                                    }
                                    for (int l = 0; l < lines; l++) {
                                        String line = stringMealNotes[l];
                                        canvas.drawText(line, 0, line.length(), mealNoteStartposition, mealNoteStartYposition, paintMealNotes);
                                        mealNoteStartYposition = mealNoteStartYposition + lineheight;
                                    }
                                    }
                                }

                                Paint paintTime = new Paint();
                                String time2 = formatTime(meal.timestamp);
                                paintTime.setColor(Color.WHITE);
                                paintTime.setTypeface(typefaceRoman);
                                paintTime.setTextSize(16);
                                int timeXAnchor = (int) paintTime.measureText(time2);
                                // The first meal's time is right-aligned 20 in from the halfway
                                // line at left + 100.
                                int timeTextWholeXAnchor = rectangle.left + 100 - timeXAnchor - 20;
                                int timeYAnchor = rectangle.bottom - 16 + 10;

                                try {
                                    canvas.drawText(time2, 0, time2.length(), timeTextWholeXAnchor, timeYAnchor, paintTime);
                                }catch(Exception ex){
                                }

                                // Only the first meal's note is written under a split cell; the
                                // second meal gets a description and a time but no note text.
                                if(daysWithNotes == true || daysWithMealNotes == true)
                                {
                                    paint.setColor(shyeArcticGreen);
                                    paint.setTypeface(typefaceRoman);
                                    paint.setTextSize(20);
                                    int mealNotesYposition = rectangle.bottom + 50;
                                    canvas.drawText("Notes", 0, "Notes".length(), rectangle.left, mealNotesYposition-20 , paint);

                                    paint.setColor(Color.BLACK);
                                    paint.setTextSize(16);
                                    if(meal.getNote() != null)
                                    {
                                        String lineLastAdjust = meal.getNote();

                                        if(lineLastAdjust.length() > 0) {
                                        String[] stringArray3 = splitIntoChunks(25, lineLastAdjust);
                                        int lines3 = stringArray3.length;
                                        if(stringArray3.length > 10)
                                        {
                                            lines3 = 10;
                                        }
                                        int mealNoteXposition = rectangle.left;
                                        for (int l = 0; l < lines3; l++) {
                                            String line = stringArray3[l];
                                            canvas.drawText(line, 0, line.length(), mealNoteXposition, mealNotesYposition, paint);
                                            mealNotesYposition = (int) (paint.descent() - paint.ascent() + mealNotesYposition);
                                        }
                                        }
                                    }
                                }

                                // The second meal reuses the same rectangle and draws into the
                                // right half, offset by 100.
                                meal = (Meal2) meals.get(1);

                                //Meal image Draw
                                photoPath = meal.image;

                                if(photoPath != null)
                                {
                                    if (!photoPath.isEmpty()) {

                                        File file = this.context.getFileStreamPath(photoPath);
                                        BitmapFactory.Options options2 = new BitmapFactory.Options();
                                        Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath(), options2);
                                        bmp = Bitmap.createBitmap(bmp, bmp.getWidth() / 4, 0, bmp.getWidth() / 2, bmp.getHeight());
                                        bmp = scaleBitmap(bmp, 100, 200);
                                        canvas.drawBitmap(bmp, rectangle.left + 100, rectangle.top, new Paint());
                                    }
                                }

                                Paint paintMealNotes2 = new Paint();
                                paintMealNotes2.setColor(Color.WHITE);
                                paintMealNotes2.setTypeface(typefaceRoman);
                                paintMealNotes2.setTextSize(12);

                                if(meal.getDescription() != null)
                                {
                                    secondNoteText = meal.getDescription();

                                    if(secondNoteText.length() > 0) {
                                    String[] stringMealNotes = splitIntoChunks(10, secondNoteText);

                                    int lines = stringMealNotes.length;
                                    if(lines > 14)
                                    {
                                        stringMealNotes[13] = stringMealNotes[13] + "...";
                                        lines = 14;
                                    }
                                    int lineheight = 12;
                                    // The second description's lines are centered on the right
                                    // half at left + 150.
                                    int mealNoteStartposition = centerTextX(paintMealNotes, rectangle.left + 50 + 100, stringMealNotes[0]);
                                    int mealNoteStartYposition = centerTextY(paintMealNotes2, rectangle.top + 100 + 20, stringMealNotes[0]);
                                    if (lines > 1) {
                                        mealNoteStartYposition = mealNoteStartYposition - lines * 7;
                                    }
                                    for (int l = 0; l < lines; l++) {
                                        String line = stringMealNotes[l];
                                        canvas.drawText(line, 0, line.length(), mealNoteStartposition, mealNoteStartYposition, paintMealNotes);
                                        mealNoteStartYposition = mealNoteStartYposition + lineheight;
                                    }
                                    }
                                }

                                Paint paintTime2 = new Paint();
                                String time3 = formatTime(meal.timestamp);
                                paintTime2.setColor(Color.WHITE);
                                paintTime2.setTypeface(typefaceRoman);
                                paintTime2.setTextSize(16);
                                // The width is measured with paintTime, which has the same size
                                // and typeface as paintTime2, so the two paints must change
                                // together to keep the alignment.
                                int timeXAnchor2 = (int) paintTime.measureText(time3);
                                // The second time is right-aligned 20 in from the cell's right
                                // edge and shares the first time's baseline.
                                timeTextWholeXAnchor = rectangle.right - timeXAnchor2 - 20;
                                try {
                                    canvas.drawText(time3, 0, time3.length(), timeTextWholeXAnchor, timeYAnchor, paintTime2);
                                }catch(Exception ex){
                                }

                            }

                        } else {

                            // With no logged meal, the cell shows the group's time with the offset
                            // applied, while logged cells format meal.timestamp as is.
                            Rect rectangle =  new Rect(cellLeft, cellTop, cellRight, cellBottom);

                            //Missed meal graphic
                            if (mealMissed) {
                                // The missed cell gets a fill, an outline and the localized missed
                                // text in white, centered 20 below the cell middle.
                                Paint rectColor = new Paint();
                                rectColor.setColor(missedColor);
                                canvas.drawRect(rectangle, rectColor);

                                Paint grayOutlineRect = new Paint();
                                grayOutlineRect.setStyle(Paint.Style.STROKE);
                                grayOutlineRect.setColor(Color.GRAY);
                                canvas.drawRect(rectangle, grayOutlineRect);

                                Paint textColor = new Paint();
                                textColor.setColor(Color.WHITE);
                                textColor.setTypeface(typefaceRoman);
                                textColor.setTextSize(20);

                                String missedText = this.context.getResources().getString(R.string.missed);
                                int missedMealXposition = centerTextX(textColor, rectangle.left + 100, missedText);
                                int missedMealYposition = centerTextY(textColor, rectangle.top + 100 + 20, missedText);
                                canvas.drawText(missedText, 0, missedText.length(), missedMealXposition, missedMealYposition, textColor);


                            } else {
                                // A slot whose time has not yet passed gets only the gray fill and
                                // outline.
                                Paint rectColor = new Paint();
                                rectColor.setColor(otherMonthDayColor);
                                canvas.drawRect(rectangle, rectColor);

                                Paint grayOutlineRect = new Paint();
                                grayOutlineRect.setStyle(Paint.Style.STROKE);
                                grayOutlineRect.setColor(Color.GRAY);
                                canvas.drawRect(rectangle, grayOutlineRect);

                            }
                            //Missed time
                            Paint paintTime = new Paint();
                            // White text goes on the missed fill and black on the gray fill.
                            if (mealMissed) {
                                paintTime.setColor(Color.WHITE);
                            } else paintTime.setColor(Color.BLACK);
                            paintTime.setTypeface(typefaceRoman);
                            paintTime.setTextSize(16);
                            int timeXAnchor = (int) paintTime.measureText(time);
                            int timeTextWholeXAnchor = rectangle.right - timeXAnchor - 8;
                            canvas.drawText(time, 0, time.length(), timeTextWholeXAnchor, rectangle.bottom - 16 + 10, paintTime);

                            // The Notes label is drawn even on empty cells, so the label row stays
                            // aligned across the grid.
                            if(daysWithNotes == true || daysWithMealNotes == true)
                            {
                                paint.setColor(shyeArcticGreen);
                                paint.setTypeface(typefaceRoman);
                                paint.setTextSize(20);
                                canvas.drawText("Notes", 0, "Notes".length(), rectangle.left, rectangle.bottom + 50-20 , paint);
                            }
                        }

                        // Both counters advance for every cell, including empty and unmatched
                        // ones, so each cell keeps its fixed index in the meal list.
                        count++;
                        col++;
                    }
                    row++;
                }

                // In portrait with top margin 160, the last cell ends at 850, so sectionY is 880.
                // With notes on, that cell ends at 1270 and sectionY becomes 1500, clearing the
                // notes under the last row.
                int sectionY;
                if (!daysWithNotes && !daysWithMealNotes) {
                    cellBottom = cellBottom + 50;
                    sectionY = cellBottom - 20;
                } else {
                    cellBottom = cellBottom + 50;
                    sectionY = cellBottom - 20 + 200;
                }

                int dailyNotesY;
                // The heading goes 20 below sectionY and the note text 40 below that, at sectionY
                // + 60.
                if (daysWithDailyNotes) {
                    String dailyNotesHeading = this.context.getResources().getString(R.string.share_pdf_document_daily_notes_heading);
                    paint.setColor(shyeArcticGreen);
                    paint.setTypeface(typefaceRoman);
                    paint.setTextSize(20);
                    int headingY = sectionY + 20;
                    canvas.drawText(dailyNotesHeading, 0, dailyNotesHeading.length(), dayX, headingY, paint);
                    dailyNotesY = headingY + 40;
                } else {
                    dailyNotesY = sectionY;
                }

                //Day view notes
                if (horizontalPage == true) {
                    // The wide layout draws the heading again, 20 below the current note start, on
                    // a white patch over its column rectangle; with daily notes also enabled, this
                    // heading lands 60 below the first.
                    String dailyNotesHeading = this.context.getResources().getString(R.string.share_pdf_document_daily_notes_heading);
                    paint.setColor(shyeArcticGreen);
                    paint.setTypeface(typefaceRoman);
                    paint.setTextSize(20);
                    int headingY = dailyNotesY + 20;
                    // white background behind the heading on the column rectangle
                    Paint headingBackground = new Paint();
                    headingBackground.setColor(Color.WHITE);
                    // The patch spans from 5 left of the column's inner edge to
                    // dailyNotesHeadingWidth past it, and from 5 above to 5 below the heading;
                    // days past index 2 get the heading text without a patch.
                    if (dailyNotesIndex == 0) {
                        int headingX = rectangle1X1 + 50;
                        dailyNotesY = dailyNotesY - 5;
                        canvas.drawRect(headingX - 5, dailyNotesY, headingX + dailyNotesHeadingWidth, headingY + 5, headingBackground);
                    } else if (dailyNotesIndex == 1) {
                        int headingX = rectangle2X1 + 50;
                        dailyNotesY = dailyNotesY - 5;
                        canvas.drawRect(headingX - 5, dailyNotesY, headingX + dailyNotesHeadingWidth, headingY + 5, headingBackground);
                    } else if (dailyNotesIndex == 2) {
                        int headingX = rectangle3X1 + 50;
                        dailyNotesY = dailyNotesY - 5;
                        canvas.drawRect(headingX - 5, dailyNotesY, headingX + dailyNotesHeadingWidth, headingY + 5, headingBackground);
                    }
                    canvas.drawText(dailyNotesHeading, 0, dailyNotesHeading.length(), dayX, headingY, paint);
                    dailyNotesY = headingY + 40;
                    dailyNotesIndex++;
                }

                // Joda's LocalDate reads the millis in its default zone, so the day, month and
                // year match the local calendar date.
                LocalDate localDate = new LocalDate(mDate);
                int day = localDate.getDayOfMonth();
                int month = localDate.getMonthOfYear();
                int year = localDate.getYear();
                DailyLog dailyLog = database.loadByDate(day, month, year);
                // Fall back to a lookup by day and month for the first months of 2023
                if (dailyLog == null && year == 2023 && month <= 3) {
                    database.runAndWait(new DailyLogLoadTask(database, day, month, 1));
                    dailyLog = database.dailyLog;
                    if (dailyLog != null) {
                        dailyLog.setYear(year);
                    }
                }

                // The note is read only when daily notes are enabled, and a null note becomes
                // empty, so the drawing below only checks the length.
                String dailyNote = "";
                if (dailyLog != null && daysWithDailyNotes) {
                    dailyNote = dailyLog.getNote();
                }
                if (dailyNote == null) {
                    dailyNote = "";
                }

                paint.setColor(Color.BLACK);
                paint.setTypeface(typefaceRoman);
                paint.setTextSize(20);
                if (dailyNote.length() > 0) {
                    // Lines are 42 characters and at most 9 are kept, so text past 378 characters
                    // is dropped. Lines from the sixth onward are joined again for rewrapping.
                    int waterGlasses = dailyLog != null && dailyLog.getWater() != null ? dailyLog.getWater().intValue() : 0;
                    String remainingText = "";
                    String[] stringArray = splitIntoChunks(42, dailyNote);
                    int lines2 = stringArray.length;
                    if (lines2 > 9) {
                        lines2 = 9;
                    }
                    for (int l = 0; l < lines2; l++) {
                        if (l >= 5) {
                            remainingText = remainingText + stringArray[l];
                        }
                    }
                    // lines after the fifth are narrower next to the glass counter
                    String[] narrowLines = splitIntoChunks(36, remainingText);
                    // In the wide layout with water logged, the first five lines keep 42
                    // characters and the rest are rewrapped at 36. A 300-character note gives 8
                    // wide lines, so chars 210 to 300 become three lines of 36, 36 and 18, for 8
                    // lines in all.
                    if (horizontalPage && waterGlasses > 0) {
                        for (int l = 0; l < Math.min(lines2, 5) + narrowLines.length; l++) {
                            if (l >= 5) {
                                canvas.drawText(narrowLines[l - 5], dayX, dailyNotesY, paint);
                            } else {
                                canvas.drawText(stringArray[l], dayX, dailyNotesY, paint);
                            }
                            dailyNotesY = (int) (paint.descent() - paint.ascent() + dailyNotesY);
                        }
                    } else {
                        // Otherwise up to 9 lines are drawn. The ninth gets "..." only in portrait
                        // without water, whether or not more text follows.
                        for (int l = 0; l < lines2; l++) {
                            if (l == 8 && !daysWithWater && !horizontalPage) {
                                canvas.drawText(stringArray[l] + "...", dayX, dailyNotesY, paint);
                            } else {
                                canvas.drawText(stringArray[l], dayX, dailyNotesY, paint);
                            }
                            dailyNotesY = (int) (paint.descent() - paint.ascent() + dailyNotesY);
                        }
                    }
                }

            //Wide water glass counter
                if(horizontalPage == true){
                    // The wide layout puts one filled-glass icon with the logged count at the
                    // bottom right of the day's column rectangle, and only when the count is above
                    // zero.
                    int glassTotal;
                    if (dailyLog != null && dailyLog.getWater() != null) {
                        glassTotal = dailyLog.getWater();
                    } else {
                        glassTotal = 0;
                    }
                    String glassCount = Integer.toString(glassTotal);
                    Paint paint4 = new Paint();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    Bitmap bmp = scaleBitmap(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.glass_water, options), 46,80);

                    Paint myPaint = new Paint();
                    myPaint.setTypeface(typefaceRoman);
                    myPaint.setTextSize(20);
                    Paint myPaint4 = new Paint();
                    myPaint4.setColor(Color.WHITE);

                    int glassCountXPosition;
                    // A two-digit count starts 8 into the 46-wide icon and a single digit starts
                    // 16, so the number stays inside the glass.
                    if (glassTotal >= 10) {
                        glassCountXPosition = 8;
                    } else {
                        glassCountXPosition = 16;
                    }
                    if(glassTotal > 0)
                    {
                        if (waterCounterIndex == 0) {
                            // A white backing 48 wide and 82 tall goes under the 46x80 icon, one
                            // unit larger on each side except the right.
                            canvas.drawRect(rectangle1X2 - 66, glassCounterY - 1, rectangle1X2 - 18, glassCounterY + 81, myPaint4);
                            int glassX = rectangle1X2 - 65;
                            canvas.drawBitmap(bmp, glassX, glassCounterY, paint4);
                            canvas.drawText(glassCount, glassX + glassCountXPosition, glassCounterY + 50, myPaint);
                        } else if (waterCounterIndex == 1) {
                            canvas.drawRect(rectangle2X2 - 66, glassCounterY - 1, rectangle2X2 - 18, glassCounterY + 81, myPaint4);
                            int glassX = rectangle2X2 - 65;
                            canvas.drawBitmap(bmp, glassX, glassCounterY, paint4);
                            canvas.drawText(glassCount, glassX + glassCountXPosition, glassCounterY + 50, myPaint);
                        } else if (waterCounterIndex == 2) {
                            canvas.drawRect(rectangle3X2 - 66, glassCounterY - 1, rectangle3X2 - 18, glassCounterY + 81, myPaint4);
                            int glassX = rectangle3X2 - 65;
                            canvas.drawBitmap(bmp, glassX, glassCounterY, paint4);
                            canvas.drawText(glassCount, glassX + glassCountXPosition, glassCounterY + 50, myPaint);
                        }
                    }
                    // The index advances even when no glass is drawn, so it keeps matching the
                    // day's column.
                    waterCounterIndex++;
                }

            //Draw water glasses-------------------------------------------
                if(daysWithWater == true)
                {
                    // With daily notes shown, the water heading drops 280 to clear the note lines,
                    // so a sectionY of 880 becomes 1160.
                    if (daysWithWater && daysWithDailyNotes) {
                        sectionY = sectionY + 40;
                        sectionY = sectionY + 240;
                    }
                    // The water heading is followed by 18 icons: filled ones for the logged count,
                    // then empty ones. A count above 18 still shows only 18 filled.
                    String waterCounter = this.context.getResources().getString(R.string.share_pdf_document_water_heading);
                    paint.setColor(shyeArcticGreen);
                    paint.setTypeface(typefaceRoman);
                    paint.setTextSize(20);
                    canvas.drawText(waterCounter, 0, waterCounter.length(), dayX, sectionY, paint);

                    int glassCountToDraw;
                    if (dailyLog != null && dailyLog.getWater() != null) {
                        glassCountToDraw = dailyLog.getWater();
                    } else {
                        glassCountToDraw = 0;
                    }

                    Paint circleInnerPaint = new Paint();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    Bitmap bmp = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.glass_water, options);
                    Bitmap bmp2 = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.glass_empty, options);
                    bmp = scaleBitmap(bmp, 46,80);
                    bmp2 = scaleBitmap(bmp2, 46,80);

                    int cupNextY = sectionY + 20;
                    int cupNextX = dayX;
                    // Icons advance 70 to the right and wrap every 6 to a new row 100 lower,
                    // giving three rows. A count of 8 fills the first row, then two of the second.
                    for (int count1 = 0; count1 < 18; count1++)
                    {//Cup width:60 Cup height:100
                        if(count1 == 6 || count1 == 12 || count1 == 18){
                            cupNextY = cupNextY + 100;
                            cupNextX = dayX;
                        }

                        if(glassCountToDraw > 0){
                            canvas.drawBitmap(bmp, cupNextX, cupNextY, circleInnerPaint);
                            glassCountToDraw--;
                        }else{
                            canvas.drawBitmap(bmp2, cupNextX, cupNextY, circleInnerPaint);
                        }

                        cupNextX = cupNextX + 70;
                    }
                }
            }

            if(horizontalPage == false) {
                paint.setColor(Color.BLACK);
                paint.setTypeface(typefaceRoman);
                paint.setTextSize(20);
                int logoYPosition = contentHeight + 40 + 40;
                int pdfDocumentLogoLine1Xposition = centerTextX(paint, width / 2, pdfDocumentLogoLine1);
                canvas.drawText(pdfDocumentLogoLine1, 0, pdfDocumentLogoLine1.length(), pdfDocumentLogoLine1Xposition, logoYPosition, paint);

                BitmapFactory.Options options2 = new BitmapFactory.Options();
                Bitmap bmp2 = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.shye_logo_larger, options2);
                bmp2 = scaleBitmap(bmp2, 300, 42);
                Paint bmpPaint2 = new Paint();
                int paddingBottomLogo = 10;
                int shyeLogoYPosition = logoYPosition + paddingBottomLogo;
                canvas.drawBitmap(bmp2, width/2-150, shyeLogoYPosition, bmpPaint2);

                paint.setColor(Color.BLACK);
                paint.setTypeface(typefaceRoman);
                paint.setTextSize(20);
                int logoLine2Yposition = shyeLogoYPosition + 72;
                int logoLine2Xposition = centerTextX(paint, width / 2, pdfDocumentLogoLine2);
                canvas.drawText(pdfDocumentLogoLine2, 0,  pdfDocumentLogoLine2.length(), logoLine2Xposition, logoLine2Yposition, paint);

                int logoLine3Xposition = centerTextX(paint, width / 2, pdfDocumentLogoLine3);
                paint.setTextSize(20);
                canvas.drawText(pdfDocumentLogoLine3, 0, pdfDocumentLogoLine3.length(), logoLine3Xposition, logoLine2Yposition + 30, paint);
            }else
            {
                // The wide layout draws only the logo, centered, at contentHeight + 220.
                // contentHeight still uses the portrait formula, so 3 days with block 800 and top
                // margin 15 put it at 1035 on the 1125-high page.
                BitmapFactory.Options options2 = new BitmapFactory.Options();
                Bitmap bmp3 = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.shye_logo_larger, options2);
                bmp3 = scaleBitmap(bmp3, 300, 42);
                Paint bmpPaint3 = new Paint();
                int shyeLogoYPosition = contentHeight + 40 + 40 + 10;
                canvas.drawBitmap(bmp3, width/2-150, shyeLogoYPosition + 130, bmpPaint3);
            }

            // The page has to be finished before writeTo, and no content can be added to it
            // afterwards.
            pdfDocument.finishPage(page);
            // The output path is <files dir>/my_files/<pdfFileName>.pdf, built with the context
            // argument rather than the stored one.
            File root = new File(context.getFilesDir(),"my_files");
            File myDir2 = new File(root,pdfFileName +".pdf");

            // An existing file with the same name is deleted first, and a media-scan broadcast is
            // sent for its URI only when the delete succeeds.
            if(myDir2.exists()) {
                if(myDir2.delete()) {

                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(myDir2);
                    mediaScanIntent.setData(contentUri);
                    this.context.sendBroadcast(mediaScanIntent);

                }
            }

            try {
                //create output stream and write your pdf file
                File myDir = new File(root,pdfFileName +".pdf");
                // Creates my_files the first time an export runs; if it already exists, mkdirs
                // does nothing.
                myDir.getParentFile().mkdirs();
                // try-with-resources closes the stream even when writeTo fails, before the
                // IOException handler closes the document.
                try (FileOutputStream outputStream = new FileOutputStream(myDir)) {
                    pdfDocument.writeTo(outputStream);
                }
                // The document is closed before it is returned, so callers should open the file
                // through lastPdfFile rather than reuse the returned object.
                pdfDocument.close();
                String test = myDir.toString();
                lastPdfFile = myDir;
                return pdfDocument;
            } catch (IOException e) {
                // A write failure closes the document and returns null, leaving lastPdfFile
                // unchanged.
                e.printStackTrace();
                pdfDocument.close();
                return null;
            }
        } catch (Throwable throwable) {
            // Any other failure is printed and falls through to the null return below; the
            // document is not closed on this path.
            throwable.printStackTrace();
        }
        return null;
    }

}
