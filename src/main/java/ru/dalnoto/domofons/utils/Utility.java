/*
 * Static helpers shared by the app: fade animations, toasts, snackbars, alerts, sharing, reading
 * JSON and text from assets, resource lookup by name and display size. Most of them go through the
 * static ctx, so setCtx must be called before them; showToast additionally needs ctx to be an
 * Activity because it casts it. Reading flows from readTextFile into readJsonFile, which a caller
 * can then walk as JSON. Failures are mostly printed and turned into an empty string, null or zero
 * instead of being thrown.
 */
package ru.dalnoto.domofons.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ShareCompat;

import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import ru.dalnoto.domofons.R;

public class Utility extends MyClass {

    private static final String CLASS_NAME = "UTILITY";

    /**
     * Shared by every helper that needs resources, assets or system services.
     */
    static Context ctx;
    public static Context getCtx() {
        return ctx;
    }
    public static void setCtx(Context context) {
        ctx = context;
    }

    /**
     * Reads only the row the cursor currently points at, so the caller must move it first; every
     * value is stored as a string under its column name, and a repeated column name keeps the last
     * value.
     */
    public static JSONObject cursorToJSONObject(Cursor cursor) {
        JSONObject result = new JSONObject();
        for(int i = 0;i<cursor.getColumnCount();i++) {
            try {
                result.put(cursor.getColumnName(i),cursor.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Fades the view out over duration, runs func at the end (if it is not null), then fades back
     * in over the same duration, so the whole effect takes twice the duration, e.g. 300 ms gives
     * 600 ms.
     */
    public static void fadeAnimationView(View view, long duration, final Runnable func) {
        Log.d(CLASS_NAME,"call fadeAnimationView duration:" + duration);

        AlphaAnimation animation = fadeAnimation(1.0f,0.0f, duration);

        view.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                if (func != null) {
                    func.run();
                }
                // Because the fade-out keeps its end state, the view stays invisible while func
                // runs, which lets func swap content unseen before the fade-in.
                view.startAnimation(fadeAnimation(0.0f,1.0f, duration));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private static AlphaAnimation fadeAnimation(float src, float dst, long duration) {
        Log.d(CLASS_NAME,"call fadeAnimation startAlpha:" + src + " endAlpha:" + dst + " duration:" + duration);
        AlphaAnimation animation = new AlphaAnimation(src,dst);
        animation.setDuration(duration);
        // Fill-after keeps the end alpha once the animation ends instead of snapping back to the
        // view's own alpha.
        animation.setFillAfter(true);

        return animation;
    }

    public static int getStatusBarHeight(Activity activity) {
        Rect rectangle = new Rect();
        // The top of the window's visible frame is taken as the status bar height, since that area
        // sits above the visible frame.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);

        Log.d(CLASS_NAME,"call getStatusBarHeight " + rectangle.top);
        return rectangle.top;
    }

    public static void share(Activity activity, String title, String subject, String text) {
        Log.d(CLASS_NAME,"call share title:" + title + " subject:" + subject + " text:" + text);

        Intent intent = ShareCompat.IntentBuilder.from(activity)
                .setChooserTitle(title)
                .setType("text/html")
                .setSubject(subject)
                .setText(text)
                .getIntent();

        // Without this check startActivity would throw when no app can take text/html; a toast is
        // shown instead.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            Utility.showToast(activity.getString(R.string.msgShareError),
                    activity.getResources().getColor(R.color.colorAccent));
        }
    }

    public static void showToast(String text, int color) {
        Log.d(CLASS_NAME,"call showToast text:" + text);

        // Throws ClassCastException if ctx is not an Activity.
        LayoutInflater inflater = ((Activity) ctx).getLayoutInflater();
        // The custom layout is inflated under toast_layout_root of the current activity.
        View layout = inflater.inflate(R.layout.mytoast,
                ((Activity) ctx).findViewById(R.id.toast_layout_root));

        TextView txtToastText = layout.findViewById(R.id.txtToastText);
        txtToastText.setText(text);

        // MULTIPLY tints the layout's background with the given color instead of replacing it.
        layout.getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);

        Toast toast = Toast.makeText(ctx,
                text,
                Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showSnackbar(View view, String text, int color) {
        Log.d(CLASS_NAME,"call showSnackbar text:" + text);
        // Errors from building or showing the snackbar are printed and the call returns without
        // one.
        try {
            Snackbar snackbar = Snackbar.make(view, text, Snackbar.LENGTH_LONG);

            View mView = snackbar.getView();
            mView.setBackgroundColor(color);

            // A null listener gives an Action button that only dismisses the snackbar.
            snackbar.setAction("Action", null).show();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showAlert(String title, String text, boolean isCancelable) {
        Log.d(CLASS_NAME,"call showAlert title:" + title + " text:" + text);
        // ctx must be able to host a dialog for show to succeed.
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

        builder.setTitle(title)
                .setMessage(text)
                .setCancelable(isCancelable)
                .setNegativeButton("\u041e\u041a",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Returns null when the file is empty, could not be read (readTextFile then returns an empty
     * string) or is not valid JSON.
     */
    public static JSONObject readJsonFile(String filename) {
        Log.d(CLASS_NAME,"call readJsonFile filename:" + filename);

        JSONObject obj = null;
        String txt = readTextFile(filename);
        if(!txt.isEmpty()) {
            try {
                obj = new JSONObject(txt);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    /*
    * Чтение текстового файла и возврат его содержимого в виде строки
    * filename - имя файла как он указан в assets
    * */
    public static String readTextFile(String filename) {
        Log.d(CLASS_NAME,"call readTextFile filename:" + filename);

        String json = "";
        try {
            // чтение файла из assets
            InputStream is = ctx.getAssets().open(filename);
            // The whole file is read in one call into a buffer sized from available().
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Bytes are decoded with the platform default charset.
            json = new String(buffer);

        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // An empty string means either an empty file or a read failure; callers cannot tell which.
        return json;
    }

    /**
     * This and the two lookups below return 0 when no resource of that type has the name, so
     * callers test for a value above zero.
     */
    public static int getResIdByName(String id) {
        Resources resources = ctx.getResources();
        return resources.getIdentifier(id, "id", ctx.getPackageName());
    }

    public static int getLayoutResIdByName(String id) {
        Resources resources = ctx.getResources();
        return resources.getIdentifier(id, "layout", ctx.getPackageName());
    }

    public static int getDrawableResourceId(String id) {
        Resources resources = ctx.getResources();
        return resources.getIdentifier(id, "drawable", ctx.getPackageName());
    }

    /**
     * Picks the most precise call the running API level offers: real metrics from 17 include
     * system bars, getSize from 13 gives the app area, older levels use the deprecated width and
     * height getters.
     */
    public static Point getDisplaySize() {
        Point size;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            size = getDisplaySizeMinSdk17();
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
            size = getDisplaySizeMinSdk13();
        else
            size = getDisplaySizeMinSdk1();

        return size;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static Point getDisplaySizeMinSdk17() {
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics realMetrics = new DisplayMetrics();
        // getRealMetrics gives the full physical size, without removing areas taken by system
        // decorations.
        display.getRealMetrics(realMetrics);
        Point size = new Point();
        size.x = realMetrics.widthPixels;
        size.y = realMetrics.heightPixels;
        return size;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private static Point getDisplaySizeMinSdk13() {
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    @SuppressWarnings("deprecation")
    private static Point getDisplaySizeMinSdk1() {
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        size.x = display.getWidth();
        size.y = display.getHeight();
        return size;
    }

    public static Drawable getDrawableFromAssets(String filename) {
        Drawable drawable = null;
        // try-with-resources closes the stream even when decoding fails; null is returned on
        // IOException.
        try (InputStream ims = ctx.getAssets().open(filename)) {
            // load image as Drawable
            drawable = Drawable.createFromStream(ims, null);
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        return drawable;
    }

    public static Drawable getDrawableByResId(int id) {
        // Throws Resources.NotFoundException for an id that does not exist, so callers pass only
        // ids above zero.
        return ctx.getResources().getDrawable(id);
    }

}
