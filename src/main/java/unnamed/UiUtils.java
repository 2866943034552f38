/*
 * Stateless Android UI helpers that callers invoke directly: task-switcher appearance, clipboard,
 * theme attribute and color lookup, soft keyboard control, URI extraction from intents, and
 * launching dial, mail, browser, store and camera apps. Several helpers build on one another:
 * theme colors go through resolveAttributeResourceId, dialog backgrounds reuse resolveThemeColor
 * and isLightColor, and browsing goes through UrlOpener. The dial, mail, store and camera
 * launchers catch ActivityNotFoundException and show a toast or fall back instead of throwing.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public class UiUtils {
    /**
     * id is a string resource used as the task label. From API 28 the TaskDescription takes the
     * drawable resource id directly. Older releases need a Bitmap, so the resource is decoded on
     * every call there.
     */
    public static void applyTaskDescription(Activity activity, int id, int drawableId, int colorPrimary) {
        ActivityManager.TaskDescription taskDesc;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            taskDesc = new ActivityManager.TaskDescription(activity.getString(id), drawableId, colorPrimary);
        } else {
            taskDesc = new ActivityManager.TaskDescription(activity.getString(id), BitmapFactory.decodeResource(activity.getResources(), drawableId), colorPrimary);
        }
        activity.setTaskDescription(taskDesc);
    }

    /**
     * Does nothing when the clipboard service is unavailable; otherwise the plain-text clip
     * replaces whatever was on the clipboard.
     */
    public static void copyToClipboard(Context context, String string, String label) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return;
        }
        ClipData clip = ClipData.newPlainText(label, string);
        cm.setPrimaryClip(clip);
    }

    /**
     * The PopupMenu with a null anchor is built only for its empty Menu, which the inflater fills
     * from menuId; no popup is ever shown.
     */
    @SuppressLint("RestrictedApi")
    public static Menu createMenu(Context context, int menuId) {
        Menu menu = new PopupMenu(context, null).getMenu();
        MenuInflater inflater = new MenuInflater(context);
        inflater.inflate(menuId, menu);
        return menu;
    }

    /**
     * styleAttr is a theme attribute, not a color resource. It is first mapped to the resource the
     * current theme points at, so the attribute must reference a color resource rather than hold a
     * literal value.
     */
    public static int resolveThemeColor(Context context, int styleAttr) {
        return ContextCompat.getColor(context, resolveAttributeResourceId(context, styleAttr));
    }

    public static int parseColorOrDefault(Context context, String cssColor, int id) {
        // Boxed so that null can mean "no usable color", since every int is a valid ARGB value.
        Integer maybeColor = null;
        if (!TextUtils.isEmpty(cssColor)) {
            try {
                // Null, empty or rejected strings such as "#12" fall back to the color resource
                // id; "#FF0000" yields opaque red.
                maybeColor = Color.parseColor(cssColor);
            } catch (IllegalArgumentException e) {
            }
        }
        return maybeColor == null ? ContextCompat.getColor(context, id) : maybeColor;
    }

    public static int selectColorForBackground(Context context, int bgColor, int lightColor, int darkColor) {
        // bgColor is an ARGB value, while lightColor and darkColor are resource ids. lightColor is
        // chosen when the background counts as light.
        return isLightColor(bgColor) ? ContextCompat.getColor(context, lightColor) : ContextCompat.getColor(context, darkColor);
    }

    public static boolean isLightColor(int color) {
        // Luminance runs from 0 for black to 1 for white. Pure red gives about 0.21, so it counts
        // as dark.
        return ColorUtils.calculateLuminance(color) >= 0.5;
    }

    public static float getFloatResource(Resources res, int id) {
        TypedValue typedValue = new TypedValue();
        // resolveRefs is true so aliases are followed to the final value. The resource must be of
        // float type, since getFloat reads the raw data bits as a float.
        res.getValue(id, typedValue, true);
        return typedValue.getFloat();
    }

    public static int resolveAttributeResourceId(Context context, int styleAttr) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        // When the theme lacks the attribute, resolveAttribute returns false and resourceId stays
        // 0, so callers receive 0.
        theme.resolveAttribute(styleAttr, typedValue, true);
        return typedValue.resourceId;
    }

    public static String getStringFromAttribute(Context context, int styleAttr) {
        // The attribute must point to a string resource.
        return context.getString(resolveAttributeResourceId(context, styleAttr));
    }

    public static List<String> getUrisFromIntent(Intent intent) {
        List<String> urisStrings = new ArrayList<>();

        // ClipData takes precedence: when present, only its items are read and getData is ignored.
        // Items without a URI, such as plain text, are skipped, so the list can be empty. It is
        // never null.
        ClipData clipData = intent.getClipData();
        if (clipData != null) {
            int count = clipData.getItemCount();
            for (int i = 0; i < count; i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null) {
                    urisStrings.add(uri.toString());
                }
            }
        } else if (intent.getData() != null) {
            String uriData = intent.getDataString();
            if (uriData != null) {
                urisStrings.add(uriData);
            }
        }

        return urisStrings;
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only acts while the input method reports an active view, so calling this with no
        // keyboard up does nothing.
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Unlike hideKeyboard, this skips the isActive check and reports whether hiding took
        // effect; it also returns false when the service is missing.
        return imm != null && imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void setSoftInputStateVisible(Window window) {
        if (window != null) {
            // setSoftInputMode replaces the whole mode, so this and setSoftInputAdjustResize
            // overwrite each other's flags.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    public static void setSoftInputAdjustResize(Window window) {
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public static void setInputTypeDelayed(EditText editText, int type) {
        // The type changes 200 ms after the call. Focus is sampled when the change runs, not at
        // call time, and if the field was focused it is re-requested another 200 ms later, about
        // 400 ms in total.
        editText.postDelayed(() -> setInputTypePreservingFocus(editText, type), 200);
    }

    private static void setInputTypePreservingFocus(EditText editText, int type) {
        boolean focused = editText.isFocused();
        editText.setInputType(type);
        if (focused) {
            editText.postDelayed(editText::requestFocus, 200);
        }
    }

    public static void dialPhone(Context context, String phoneNumber) {
        if (phoneNumber == null) {
            return;
        }
        // ACTION_DIAL only pre-fills the dialer and places no call.
        final Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        try {
            context.startActivity(i);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, "App for phone calls not found", Toast.LENGTH_SHORT).show();
        }
    }

    public static void openUrl(Context context, String url) {
        if (url == null) {
            return;
        }
        if (!UrlOpener.open(context, url) && !url.startsWith("http")) {
            url = "http://" + url;
            UrlOpener.open(context, url);
        }
    }

    public static void openPlayStore(Context context, String app) {
        try {
            // app is a package name. The store's market scheme is tried first, and its web listing
            // is opened through UrlOpener when no app handles that scheme.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app)));
        } catch (ActivityNotFoundException anfe) {
            UrlOpener.open(context, "https://play.google.com/store/apps/details?id=" + app);
        }
    }

    public static void simulateTap(EditText editText) {
        // Simulates a tap on the edit text.
        editText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        // DOWN must reach the view before UP so it sees a complete press; (0,0) is the view's own
        // top-left corner.
        editText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
    }

    public static void sendEmail(Context context, String email) {
        if (email == null) {
            return;
        }
        // Uri.fromParts encodes the address as the scheme-specific part, so ACTION_SENDTO reaches
        // only apps handling mailto.
        final Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
        try {
            context.startActivity(i);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(context, "Mail app  not found", Toast.LENGTH_SHORT).show();
        }
    }

    public static void setDialogBackground(Dialog dialog, int colorResId) {
        // Does nothing below API 26, the level that introduced
        // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow == null) {
            return;
        }
        // colorResId is resolved as a theme attribute through resolveThemeColor, not read as a
        // color resource.
        int bgColor = resolveThemeColor(dialog.getContext(), colorResId);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        dialogWindow.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        GradientDrawable dim = new GradientDrawable();
        GradientDrawable dialogShape = new GradientDrawable();
        dialogShape.setShape(GradientDrawable.RECTANGLE);
        dialogShape.setColor(bgColor);

        // The colored layer starts one screen height down, below the dialog content.
        LayerDrawable ld = new LayerDrawable(new Drawable[]{dim, dialogShape});
        // Layer index 1 is dialogShape. On a screen 2000 px tall, its top edge sits 2000 px below
        // the window's top.
        ld.setLayerInsetTop(1, displaymetrics.heightPixels);

        dialogWindow.setBackgroundDrawable(ld);

        if (isLightColor(bgColor)) {
            // setSystemUiVisibility takes the full flag set, so any other flags on the decor view
            // are cleared. Dark backgrounds leave the flags unchanged.
            dialogWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }

    public static void toggleSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Shows the keyboard when it is hidden; otherwise it hides the keyboard only if it was
            // shown implicitly.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public static String colorToHex(int color) {
        // Masks off alpha and pads to six hex digits: 0x80FF0000 gives "#FF0000" and 0xFF00000A
        // gives "#00000A".
        return String.format("#%06X", 0xFFFFFF & color);
    }

    public static void startCameraCapture(Activity activity, Uri fileUri, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT, the camera app writes the full image to fileUri instead of returning
        // a thumbnail, and the result comes back under requestCode.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "Camera app  not found", Toast.LENGTH_SHORT).show();
        }
    }

    public static void copyToClipboardWithLabelRes(Context context, String string, int labelResId) {
        // The resolved label text, not its resource id, becomes the clip description.
        copyToClipboard(context, string, context.getString(labelResId));
    }
}
