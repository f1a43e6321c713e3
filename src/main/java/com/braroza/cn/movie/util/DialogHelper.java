/*
 * Static helpers that build and show dialogs, toasts and a share sheet. Most show methods resolve
 * string resources, then hand off to a few builders. Each builder inflates a layout into a new
 * ConfirmDialog and stores it in the static dialog field, replacing any dialog already showing, so
 * only one is tracked at a time and the package's click listeners close it through that field. The
 * share sheet is held in customDialog, and its item listeners call back into shareContent. Toasts
 * reuse one static Toast, so a new message replaces the previous one's text.
 */
package com.braroza.cn.movie.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.braroza.cn.movie.common.view.ConfirmDialog;
import com.braroza.cn.movie.common.view.OptionsDialog;
import com.braroza.cn.movie.R;

public class DialogHelper
{

    /**
     * Package-visible so the close listeners in this package can dismiss it directly; every
     * builder overwrites it with a new dialog.
     */
    static ConfirmDialog dialog;

    /**
     * Share sheet, tracked apart from dialog so the two can be replaced independently;
     * dismissDialogs closes both.
     */
    private static OptionsDialog customDialog = null;
    /**
     * Created on the first toast call with that call's context; later calls only change its text
     * and duration.
     */
    private static Toast toast = null;


    public DialogHelper()
    {
    }

    /**
     * Used by the cancel, close and finish listeners; dialog is dismissed whenever it exists,
     * customDialog only while it is showing.
     */
    public static void dismissDialogs()
    {
        if(dialog != null)
            dialog.dismiss();
        if(customDialog != null && customDialog.isShowing())
            customDialog.dismiss();
    }

    /**
     * Not cancelable, so back presses and outside taps are ignored and the close button is hidden;
     * the one button dismisses and finishes the activity.
     */
    public static void showFinishDialog(Activity activity)
    {
        showResDialogCancelable(activity, false, R.string.network_isnot_connect, R.string.popup_close, new FinishActivityListener(activity));
    }

    public static void showMessage(Context context, int i)
    {
        String s = context.getResources().getString(i);
        showMessageDialog(context, s);
    }

    /**
     * Resource ids are title, left text and right text in that order; with both texts non-empty,
     * showThreeTextDialog hides the close button.
     */
    public static void showResDialog(Context context, int i, int j, int k, OnClickListener onclicklistener)
    {
        Resources resources = context.getResources();
        String s = resources.getString(i);
        String s1 = resources.getString(j);
        String s2 = resources.getString(k);
        showThreeTextDialog(context, s, s1, s2, onclicklistener);
    }

    /**
     * Same resource order as showResDialog, but each side gets its own listener.
     */
    public static void showResDialogTwoListeners(Context context, int i, int j, int k, OnClickListener onclicklistener, OnClickListener onclicklistener1)
    {
        Resources resources = context.getResources();
        String s = resources.getString(i);
        String s1 = resources.getString(j);
        String s2 = resources.getString(k);
        showDialogWithTwoButtons(context, s, s1, s2, onclicklistener, onclicklistener1);
    }

    /**
     * The second resource becomes the left button text, with no right text, and the dialog can be
     * closed by tapping outside.
     */
    public static void showResConfirmDialog(Context context, int i, int j, OnClickListener onclicklistener)
    {
        Resources resources = context.getResources();
        String s = resources.getString(i);
        String s1 = resources.getString(j);
        showDialogCancelable(context, true, s, s1, onclicklistener);
    }

    /**
     * Only the title comes from a resource; the button texts are passed as strings.
     */
    public static void showMixedDialog(Context context, int i, String s, String s1, OnClickListener onclicklistener)
    {
        String s2 = context.getResources().getString(i);
        showThreeTextDialog(context, s2, s, s1, onclicklistener);
    }

    public static void showViewDialog(Context context, View view, String s)
    {
        // Closing the old dialog first means the check below normally passes, so a fresh dialog
        // replaces it instead of stacking on top.
        if(dialog != null && dialog.isShowing())
            dialog.dismiss();
        if(dialog == null || !dialog.isShowing())
        {
            dialog = new ConfirmDialog(context, R.style.Dialog);
            dialog.setContentWithLeftText(view, s);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    public static void showMessageDialog(Context context, String s)
    {
        if(dialog != null && dialog.isShowing())
            dialog.dismiss();
        if(dialog == null || !dialog.isShowing())
        {
            dialog = new ConfirmDialog(context, R.style.Dialog);
            // layout_inflater is the value of Context.LAYOUT_INFLATER_SERVICE.
            View view = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.single_textview_dialog_layout, null);
            Button button = (Button)view.findViewById(R.id.btn_close);
            // This button goes through dismissDialogs, so it also closes an open share sheet.
            CloseDialogListener closedialoglistener = new CloseDialogListener();
            button.setOnClickListener(closedialoglistener);
            TextView textview = (TextView)view.findViewById(R.id.tv_msg);
            textview.setText(s);
            // Empty left text; the message lives in the inflated view, not in a button.
            dialog.setContentWithLeftText(view, "");
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    public static void showMessageResDialog(Context context, String s, int i)
    {
        String s1 = context.getResources().getString(i);
        showTwoTextDialog(context, s, s1);
    }

    public static void showConfirmDialog(Context context, String s, OnClickListener onclicklistener)
    {
        if(dialog != null && dialog.isShowing())
            dialog.dismiss();
        if(dialog == null || !dialog.isShowing())
        {
            dialog = new ConfirmDialog(context, R.style.Dialog);
            // The passed text is put in the tv_tel view of the call layout, and both button texts
            // are left empty.
            View view = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.dialog_call_phone_layout, null);
            TextView textview = (TextView)view.findViewById(R.id.tv_tel);
            textview.setText(s);
            dialog.setContentWithBothTexts(view, "", "");
            dialog.setLeftClickListener(onclicklistener);
            dialog.setRightButtonBold();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    /**
     * Unlike showMessageDialog, this also fills tv_dialog_title, with s as title and s1 as
     * message.
     */
    public static void showTwoTextDialog(Context context, String s, String s1)
    {
        if(dialog != null && dialog.isShowing())
            dialog.dismiss();
        if(dialog == null || !dialog.isShowing())
        {
            dialog = new ConfirmDialog(context, R.style.Dialog);
            View rootView = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.single_textview_dialog_layout, null);
            Button button = (Button)rootView.findViewById(R.id.btn_close);
            CancelDialogListener canceldialoglistener = new CancelDialogListener();
            button.setOnClickListener(canceldialoglistener);
            TextView textView = (TextView)rootView.findViewById(R.id.tv_dialog_title);
            TextView msgView = (TextView)rootView.findViewById(R.id.tv_msg);
            textView.setText(s);
            msgView.setText(s1);
            dialog.setContentWithLeftText(rootView, "");
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    /**
     * An empty second hint hides the second field, so the repeated input type i only ever applies
     * to the first field.
     */
    public static void showInputDialog(Context context, String s, String content, int i, InputCallback callback )
    {
        showTwoInputDialog(context, s, content, i, "", i, callback);
    }

    public static void showTwoInputDialog(Context context, String label, String content1, int inputType1, String content2, int inputType2, InputCallback callback )
    {
        // Unlike the other builders, this drops the request and shows nothing while any dialog is
        // showing.
        if(dialog != null && dialog.isShowing())
            return;
        dialog = new ConfirmDialog(context, R.style.Dialog);
        View v = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.edit_2_dialog_layout, null);
        TextView textView = (TextView)v.findViewById(R.id.tv_title);
        textView.setText(label);
        EditText editContent1 = (EditText)v.findViewById(R.id.et_1);
        EditText editContent2 = (EditText)v.findViewById(R.id.et_2);
        editContent1.setHint(content1);
        editContent1.setInputType(inputType1);
        // The second hint decides whether the second field is used; InputConfirmListener gets the
        // same value so it reads that field only when it is shown.
        if(CommonUtils.isNotEmpty(content2))
        {
            editContent2.setHint(content2);
            editContent2.setInputType(inputType2);
        } else
        {
            // 8 is View.GONE, which also removes the field from the layout.
            editContent2.setVisibility(8);
        }
        Button button = (Button)v.findViewById(R.id.btn_close);
        DialogCloseClickListener dialogclosedlistener = new DialogCloseClickListener();
        button.setOnClickListener(dialogclosedlistener);
        dialog.setContentWithLeftText(v, "");
        // The left button hands the typed texts to the callback; nothing in this listener closes
        // the dialog.
        dialog.setLeftClickListener(
                new InputConfirmListener(editContent1, content2, editContent2, callback));
        dialog.show();
    }

    public static void showDialogWithListener(Context context, String title, String content, OnClickListener listener)
    {
        showDialogCancelable(context, true, title, content, listener);
    }

    /**
     * The title goes into the message view tv_msg; leftText and rightText become the dialog's
     * button texts.
     */
    public static void showThreeTextDialog(Context context, String title, String leftText, String rightText, OnClickListener mListener)
    {
        if(dialog != null && dialog.isShowing())
            dialog.dismiss();
        if(dialog == null || !dialog.isShowing())
        {
            dialog = new ConfirmDialog(context, R.style.Dialog);
            View v = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.single_textview_dialog_layout, null);
            TextView textView = (TextView)v.findViewById(R.id.tv_msg);
            textView.setText(title);
            // The close button is hidden only when both texts are non-empty, so texts "OK" and
            // "Cancel" hide it, while an empty right text keeps it.
            if(CommonUtils.isNotEmpty(rightText) && CommonUtils.isNotEmpty(leftText))
                v.findViewById(R.id.btn_close).setVisibility(8);
            dialog.setContentWithBothTexts(v, leftText, rightText);
            dialog.setLeftClickListener(mListener);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    /**
     * Same layout as showThreeTextDialog, but the close button always stays and each side has its
     * own listener.
     */
    public static void showDialogWithTwoButtons(Context context, String title, String leftText, String rightText, OnClickListener leftListener, OnClickListener rightListener)
    {
        if(dialog != null && dialog.isShowing())
            dialog.dismiss();
        if(dialog == null || !dialog.isShowing())
        {
            dialog = new ConfirmDialog(context, R.style.Dialog);
            View v = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.single_textview_dialog_layout, null);
            TextView textView = (TextView)v.findViewById(R.id.tv_msg);
            textView.setText(title);
            dialog.setContentWithBothTexts(v, leftText, rightText);
            dialog.setLeftClickListener(leftListener);
            dialog.setRightClickListener(rightListener);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    /**
     * Shows a fixed toast, then fills a OnekeyShare according to the target platform name and
     * opens it with ShareCallback reporting the result.
     */
    public static void shareContent(final Context context, String title, String message, String imageUrl, String platformName, String url)
    {
        showToast(context, "\u6B63\u5728\u5206\u4EAB,\u8BF7\u7A0D\u540E...");
        OnekeyShare oks = new OnekeyShare();
        // QZone gets a title with a fixed suffix and a title link that is empty when url is empty;
        // its image is set only when imageUrl is non-empty.
        if(platformName.equals(QZone.NAME))
        {
            oks.setTitle((new StringBuilder(String.valueOf(title))).append("--\u6765\u81EAExample Cinema").toString());
            oks.setTitleUrl(CommonUtils.isEmpty(url) ? "" : url);
            oks.setText(message);
            oks.setSite("");
            if(CommonUtils.isNotEmpty(imageUrl))
                oks.setImageUrl(imageUrl);
            oks.setSiteUrl("");
        } else
        {
            // WeChat Moments uses the message as its title; every other platform here uses the
            // title.
            if(platformName.equals(WechatMoments.NAME))
                oks.setTitle(message);
            else
                oks.setTitle(title);
            // SMS and Weibo carry the link inside the text, on a new line after the message.
            if(platformName.equals(ShortMessage.NAME) || platformName.equals(SinaWeibo.NAME))
                message = (new StringBuilder(String.valueOf(message))).append("\n").append(url).toString();
            if(platformName.equals(SinaWeibo.NAME))
            {
                // The cut applies after the link is added, so a 120-character message, a newline
                // and a 20-character link (141 in all) keep only the first 130 characters and lose
                // the link's tail.
                if(message.length() > 130)
                    message = message.substring(0, 130);
                message = (new StringBuilder(String.valueOf(message))).append("").toString();
            }
            oks.setText(message);
            // SMS shares carry no image.
            if(!platformName.equals(ShortMessage.NAME))
                oks.setImageUrl(imageUrl);
            oks.setVenueName("");
            oks.setSiteUrl("");
            oks.setUrl(url);
        }
        oks.disableSSOWhenAuthorize();
        if(platformName != null)
            oks.setPlatform(platformName);
        // ShareCallback turns the share outcome into a toast.
        oks.setCallback(new ShareCallback(context));
        oks.show(context);
    }

    /**
     * Replaces any showing share sheet with a new one centred on screen. Five item listeners each
     * capture the same share fields. The WeChat check runs once here, so its result is fixed for
     * the life of the sheet.
     */
    public static void showShareDialog(final Context context, String title, String message, String shareTitle, String shareMsg, String shareImgUrl, String shareUrl, OnClickListener listener, android.content.DialogInterface.OnKeyListener keyListener)
    {
        if(customDialog != null && customDialog.isShowing())
            customDialog.dismiss();
        if(customDialog == null || !customDialog.isShowing())
        {
            boolean wechatInstalled = CommonUtils.isPackageInstalled(context, "com.tencent.mm");
            customDialog = new OptionsDialog(context, R.style.Dialog, title, message);
            Window dialogWindow = customDialog.getWindow();
            // 17 is Gravity.CENTER.
            dialogWindow.setGravity(17);
            dialogWindow.getAttributes().windowAnimations = R.style.mystyle;
            customDialog.setBackgroundClickListener(listener);
            // Outside taps never close the sheet; listener handles taps on its background, and
            // keyListener is attached only when given.
            customDialog.setCanceledOnTouchOutside(false);
            if(keyListener != null)
                customDialog.setOnKeyListener(keyListener);
            customDialog.setFirstItemListener(new FirstItemShareListener(context,  shareTitle, shareMsg, shareImgUrl, shareUrl));
            // The second and third items share to WeChat and WeChat Moments and need the installed
            // flag; the rest call into shareContent for other platforms.
            customDialog.setSecondItemListener(new WechatShareListener(wechatInstalled, context, shareTitle, shareMsg, shareImgUrl, shareUrl));
            customDialog.setFourthItemListener(new FourthItemShareListener(context,  shareTitle, shareMsg, shareImgUrl, shareUrl));
            customDialog.setThirdItemListener(new WechatMomentsShareListener(wechatInstalled, context, shareTitle, shareMsg, shareImgUrl, shareUrl));
            customDialog.setFifthItemListener(new FifthItemShareListener(context,  shareTitle, shareMsg, shareImgUrl, shareUrl));
            customDialog.show();
        }
    }

    /**
     * Resource ids are title and left button text; flag controls whether the dialog can be
     * cancelled.
     */
    public static void showResDialogCancelable(Context context, boolean flag, int i, int j, OnClickListener onclicklistener)
    {
        Resources resources = context.getResources();
        String s = resources.getString(i);
        String s1 = resources.getString(j);
        showDialogCancelable(context, flag, s, s1, onclicklistener);
    }

    /**
     * The title goes into tv_msg and the message becomes the left button text. With cancelable
     * false, the close button is hidden and back presses and outside taps are ignored, so listener
     * is the only way out.
     */
    public static void showDialogCancelable(Context context, boolean cancelable, String title, String message, OnClickListener listener)
    {

        if(dialog != null && dialog.isShowing())
            dialog.dismiss();
        if(dialog == null || !dialog.isShowing())
        {
            dialog = new ConfirmDialog(context, R.style.Dialog);
            View v = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.single_textview_dialog_layout, null);
            TextView textView = (TextView)v.findViewById(R.id.tv_msg);
            Button closeBtn = (Button)v.findViewById(R.id.btn_close);
            textView.setText(title);
            dialog.setContentWithBothTexts(v, message, "");
            dialog.setLeftClickListener(listener);
            if(!cancelable)
                closeBtn.setVisibility(8);
            else
                closeBtn.setOnClickListener(new DialogDismissClickListener());
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.show();
        }
    }

    public static void showToastRes(Context context, int i)
    {
        String s = context.getResources().getString(i);
        showToast(context, s);
    }

    public static void showToast(Context context, String content)
    {
        // Reusing one Toast makes a new message replace the one on screen instead of queueing
        // behind it.
        if(toast == null)
            toast = Toast.makeText(context, content, 0);
        else
        {
            toast.setText(content);
            toast.setDuration(0);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showLongToastRes(Context context, int i)
    {
        String s = context.getResources().getString(i);
        showLongToast(context, s);
    }

    /**
     * Shares the single Toast with showToast, so whichever method runs last sets its duration.
     */
    public static void showLongToast(Context context, String content)
    {
        if(toast == null)
            toast = Toast.makeText(context, content, 4000);
        else
        {
            toast.setText(content);
            toast.setDuration(4000);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }




}
