/*
 * Builds the centered popup shown after a tap-to-read, with the question number, the highlighted
 * original text and an optional translation line. onCreateDialog reads its content from the
 * Serializable arguments "smallHomework" and "completeBean" and from the "visTranslate"
 * preference, and onStart sizes the window once it exists. Closing is left to the host: the back
 * key and the close icon only call the listener set through setOnTranslatorDismissListener.
 */
package com.jallemex.seven.task.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallemex.bean.SmallHomework;
import com.jallemex.bean.TaskViewBean;
import com.jallemex.common.SharedPreferencesUtils;
import com.jallemex.seven.R;
import com.jallemex.util.CommonUtils;

/**
 * 点读之后的翻译窗体
 */
public class ReadClickTranslatorDialog extends DialogFragment {

    /**
     * Receives every close request; it must be set before the dialog is shown, because the key and
     * click handlers call it without a null check.
     */
    private OnTranslatorDismissListener onTranstorDismissListener;


    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Width is eight ninths of the screen width, e.g. 1080 px gives 960; this runs in onStart
        // because the dialog window exists only after creation.
        params.width = dm.widthPixels * 8 / 9;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(params);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Stored preference, false when absent; only true shows the translation view below.
        boolean visTranslate = (boolean) SharedPreferencesUtils.getParam(getActivity(), "visTranslate", false);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.dialog_readclick, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.close_readclick);
        TextView exerouseNo = (TextView) view.findViewById(R.id.exerouse_no);
        TextView transtorFragmentInfo = (TextView) view.findViewById(R.id.transtor_fragment_info);
        TextView origionFragmentInfo = (TextView) view.findViewById(R.id.origion_fragment_info);
        if(visTranslate){
            origionFragmentInfo.setVisibility(View.VISIBLE);
        }else{
            origionFragmentInfo.setVisibility(View.GONE);
        }
        // The dialog actually returned is built directly with the common_dialog style, has no
        // title bar and ignores touches outside it.
        final Dialog translatorDialog = new Dialog(getActivity(), R.style.common_dialog);
        translatorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        translatorDialog.setContentView(view);
        translatorDialog.setCanceledOnTouchOutside(false);
        builder.create();
        Bundle arguments = getArguments();
        if (arguments != null) {
            SmallHomework smallHomework = (SmallHomework) arguments.getSerializable("smallHomework");
            if (smallHomework != null) {
                // The label reads as "question N", with N from getCplSort.
                exerouseNo.setText("第 " + smallHomework.getCplSort() + " 题");
                transtorFragmentInfo.setText("" + smallHomework.getOriginalText());
                origionFragmentInfo.setText(""+smallHomework.getTranslator());
            }
            TaskViewBean completeBean = (TaskViewBean) arguments.getSerializable("completeBean");
            String[] infoCurrentSplit=null;
            // Highlight markers come from the completed result string when it is non-empty,
            // otherwise from the homework's content description; both are split on commas, and
            // with neither the helper receives null.
            if (completeBean != null&&!TextUtils.isEmpty(completeBean.getSeresult())) {
                String seresult = completeBean.getSeresult();
                infoCurrentSplit= seresult.split(",");
            }else{
                if(smallHomework!=null&&smallHomework.getContentDesc()!=null&&!TextUtils.isEmpty(smallHomework.getContentDesc())){
                    String contentDesc = smallHomework.getContentDesc();
                    infoCurrentSplit= contentDesc.split(",");
                }
            }
            // Restyles the original text already set above, using the split markers, and puts the
            // styled result back into the same view.
            CharSequence s = CommonUtils.transtorInfoView(activity,infoCurrentSplit,transtorFragmentInfo.getText().toString());
            transtorFragmentInfo.setText(s);
        }
        translatorDialog.setCanceledOnTouchOutside(false);
        translatorDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Back is consumed by returning true, so the dialog stays open unless the listener
                // dismisses it.
                if (i == KeyEvent.KEYCODE_BACK) {
                    onTranstorDismissListener.onChangeSwitch(dialogInterface);
                    return true;
                }
                return false;
            }
        });
        imageView.setOnClickListener(view1 -> {
            onTranstorDismissListener.onChangeSwitch(translatorDialog);
        });
        return translatorDialog;
    }


    public void setOnTranslatorDismissListener(OnTranslatorDismissListener listener) {
        this.onTranstorDismissListener = listener;
    }


    public interface OnTranslatorDismissListener {
        void onChangeSwitch(DialogInterface dialogInterface);
    }
}
