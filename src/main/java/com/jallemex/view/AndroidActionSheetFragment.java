/*
 * Bottom sheet of text options. Builder collects a title, option labels and a click listener;
 * show() puts the title and labels into the fragment's arguments, hands the listener over directly
 * and shows the fragment. onCreateDialog then builds one row per label, and onStart stretches the
 * window to full width at the bottom.
 */
package com.jallemex.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallemex.seven.R;
import com.jallemex.view.util.DensityUtil;

/**
 * 底部弹出的选项菜单（如 拍照/相册、男/女）
 */
public class AndroidActionSheetFragment extends DialogFragment {

    /**
     * Set only by Builder.show and not saved in arguments, so a fragment the system recreates has
     * it null; clicks then just dismiss.
     */
    private OnItemClickListener onItemClickListener;

    public static Builder build(FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Full width and bottom gravity are applied in onStart, once the dialog window exists.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_action_sheet, null);
        TextView title = (TextView) view.findViewById(R.id.sheet_title);
        LinearLayout itemsLayout = (LinearLayout) view.findViewById(R.id.sheet_items);
        final Dialog dialog = new Dialog(getActivity(), R.style.common_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // Outside taps close the sheet without any callback.
        dialog.setCanceledOnTouchOutside(true);

        Bundle bundle = getArguments();
        title.setText(bundle.getString("title"));
        // setItems must have been called; a null array fails in the loop below.
        String[] items = bundle.getStringArray("items");
        // Row height comes from DensityUtil.dip2px for 48.
        int itemHeight = DensityUtil.dip2px(getContext(), 48);
        for (int i = 0; i < items.length; i++) {
            // The index is copied into a final local so each click handler keeps its own value.
            final int position = i;
            TextView item = new TextView(getContext());
            item.setText(items[i]);
            item.setTextSize(16);
            item.setTextColor(ContextCompat.getColor(getContext(), R.color.attend_title));
            item.setGravity(Gravity.CENTER);
            item.setBackgroundResource(R.color.white);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
            lp.topMargin = 1;//1px 间隔作分割线
            item.setOnClickListener(v -> {
                // Dismisses before reporting, so the callback receives the tapped row's zero-based
                // index with the sheet already closing.
                dialog.dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            });
            itemsLayout.addView(item, lp);
        }
        // Cancel only dismisses; the listener is not called.
        view.findViewById(R.id.sheet_cancel).setOnClickListener(v -> dialog.dismiss());
        return dialog;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static class Builder {
        /**
         * Only one value exists, and setChoice ignores it.
         */
        public enum CHOICE {
            ITEM//列表选项
        }

        private final FragmentManager fragmentManager;
        private String title;
        private String[] items;
        private OnItemClickListener onItemClickListener;

        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        //目前只有列表样式
        public Builder setChoice(CHOICE choice) {
            // Returns the builder unchanged; the choice is not stored.
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setItems(String[] items) {
            this.items = items;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
            return this;
        }

        /**
         * Each call builds a new fragment from the current builder values and shows it under the
         * tag "actionSheet".
         */
        public void show() {
            AndroidActionSheetFragment fragment = new AndroidActionSheetFragment();
            Bundle bundle = new Bundle();
            // A null title is stored as it is, and setText then shows nothing.
            bundle.putString("title", title);
            bundle.putStringArray("items", items);
            fragment.setArguments(bundle);
            fragment.onItemClickListener = onItemClickListener;
            fragment.show(fragmentManager, "actionSheet");
        }
    }
}
