/*
 * Builds a dialog whose content and behaviour come entirely from a Builder. The Builder collects a
 * title, a message, bottom buttons, up to three stacked actions, a custom view or a choice list,
 * and it inflates the shared root layout in its constructor. When the dialog is first shown,
 * onCreate installs that root view and fills each section from the Builder's fields, which it
 * reads through package-level static getters. Builder.show creates and shows the dialog, then
 * calls resetWindow, which places the window at the bottom of the screen and focuses the first
 * text field of the custom view.
 */
package com.torleren.ferrari.ui.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torleren.redteago.R;

import app.helper.SystemInfoUtil;

import app.esim.helper.UiUtil;

/**
 * Text and layout are applied once in onCreate, while the click handlers look up their listeners
 * in the Builder only when a click happens.
 */
public class AlertDialog2 extends android.app.AlertDialog {

    /**
     * The Builder keeps the same fields, including the caller's checkedItems array, so this dialog
     * and its Builder share that state.
     */
    private final Builder builder;

    /**
     * Reuses the list view already in the root layout and sets it up for single or multiple
     * choice. It runs only when items were set, and it runs after the custom-view frame has been
     * hidden.
     */
    private void createListView(Context context, View root) {
        ListView listView = (ListView) root.findViewById(R.id.list_view);
        listView.setVisibility(View.VISIBLE);

        // isSingleChoice becomes true only through setSingleChoiceItems, and setMultiChoiceItems
        // sets it back to false.
        if (builder.isSingleChoice) {
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setAdapter(new CheckedItemAdapter(context, R.layout.select_dialog_singlechoice, android.R.id.text1, builder.items));
            // The default of -1 leaves no row checked. For example, a checkedItem of 2 checks the
            // third row and scrolls it into view.
            if (builder.checkedItem > -1) {
                listView.setItemChecked(builder.checkedItem, true);
                listView.setSelection(builder.checkedItem);
            }
            // A row click reports its position but leaves the dialog open, so dismissing is left
            // to the listener or a bottom button.
            listView.setOnItemClickListener(
                    new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (builder.onClickListener != null) {
                                builder.onClickListener.onClick(AlertDialog2.this, position);
                            }
                        }
                    }
            );
        } else {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            listView.setAdapter(new ArrayAdapter<CharSequence>(context, R.layout.select_dialog_multichoice, android.R.id.text1, builder.items) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    // Each row is checked as it is bound if the caller's array marks it. This only
                    // ever checks rows, and a row the user unchecked already has its array entry
                    // cleared by the click handler below, so it is not checked again here.
                    if (builder.checkedItems != null && builder.checkedItems[position]) {
                        listView.setItemChecked(position, true);
                    }
                    return view;
                }
            });
            listView.setOnItemClickListener(
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The new state is written into the caller's own array, because
                            // setMultiChoiceItems stored a reference to it, so the caller can read
                            // the final selection after the dialog closes.
                            if (builder.checkedItems != null) {
                                builder.checkedItems[position] = listView.isItemChecked(position);
                            }
                            if (builder.onCheckboxClickListener != null) {
                                builder.onCheckboxClickListener.onClick(AlertDialog2.this, position, listView.isItemChecked(position));
                            }
                        }
                    }
            );
        }
    }

    /**
     * Sets up the bottom bar with two buttons. It runs after onCreate has applied the Builder's
     * cancelable flag.
     */
    private void initButton(View rootView) {
        View view = rootView.findViewById(R.id.layout_btn_bottom);
        // A text id of zero or less counts as unset. If both are unset, the bar is hidden and the
        // dialog is made cancelable by the back key whatever setCancelable said, while
        // touch-outside cancelling still follows the Builder flag.
        if (Builder.getNegativeTextId(builder) <= 0 && Builder.getPositiveTextId(builder) <= 0) {
            view.setVisibility(View.GONE);
            setCancelable(true);
            return;
        }

        Button btnNegative = (Button) rootView.findViewById(R.id.btn_negative);
        Button btnPositive = (Button) rootView.findViewById(R.id.btn_positive);

        if (Builder.getHideNegativeBtn(builder)) {
            btnNegative.setVisibility(View.GONE);
        }

        // If only one id is set, the other button still appears with the fallback label. For
        // example, calling only setPositiveButton gives a cancel-labelled button with no listener,
        // and clicking it just dismisses the dialog unless force is set.
        initButtonData(btnNegative, Builder.getNegativeTextId(builder) > 0 ? Builder.getNegativeTextId(builder) : R.string.cancel);
        initButtonData(btnPositive, Builder.getPositiveTextId(builder) > 0 ? Builder.getPositiveTextId(builder) : R.string.ok);
    }

    /**
     * Sets the label and a click handler that both buttons share. The handler tells the two
     * buttons apart by view id.
     */
    private void initButtonData(Button btn, int stringId) {
        if (btn == null || stringId < 0) {
            return;
        }

        btn.setText(stringId);
        btn.setOnClickListener(new com.torleren.ferrari.ui.view.intf.OnClickListener() {
            @Override
            public void onSingleClick(View view) {
                // When force is set, the buttons only run their listener and leave the dialog
                // open. Otherwise the dialog is dismissed before the listener runs.
                if (!Builder.getForce(builder)) {
                    AlertDialog2.this.dismiss();
                }
                switch (view.getId()) {
                    case R.id.btn_negative:
                        if (Builder.getOnClickListenerNegative(builder) != null) {
                            // Each button passes its own DialogInterface code as which, so a
                            // listener shared between them can tell them apart by that argument.
                            Builder.getOnClickListenerNegative(builder).onClick(AlertDialog2.this, DialogInterface.BUTTON_NEGATIVE);
                        }
                        break;
                    case R.id.btn_positive:
                        if (Builder.getOnClickListenerPositive(builder) != null) {
                            Builder.getOnClickListenerPositive(builder).onClick(AlertDialog2.this, DialogInterface.BUTTON_POSITIVE);
                        }
                        break;
                }
            }
        });
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void initVerticalAction(View rootView) {
        // Sets up up to three stacked action rows, which are independent of the bottom bar, so
        // both can appear at once.
        View layoutVertical = rootView.findViewById(R.id.layout_vertical_action);
        if (TextUtils.isEmpty(Builder.getVerticalAction1(builder))
                && TextUtils.isEmpty(Builder.getVerticalAction2(builder))
                && TextUtils.isEmpty(Builder.getVerticalAction3(builder))) {
            layoutVertical.setVisibility(View.GONE);
            return;
        }
        layoutVertical.setVisibility(View.VISIBLE);

        TextView btnVerticalAction1 = (TextView) rootView.findViewById(R.id.btn_vertical_action_1);
        TextView btnVerticalAction2 = (TextView) rootView.findViewById(R.id.btn_vertical_action_2);
        TextView btnVerticalAction3 = (TextView) rootView.findViewById(R.id.btn_vertical_action_3);

        // The first row appears whenever any of the three rows has text. For example, calling only
        // setAction2 gives a first row labelled with the cancel string that just dismisses,
        // followed by the second row.
        btnVerticalAction1.setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(Builder.getVerticalAction1(builder))) {
            btnVerticalAction1.setText(R.string.cancel);
        } else {
            btnVerticalAction1.setText(Builder.getVerticalAction1(builder));
        }

        btnVerticalAction1.setOnClickListener(new com.torleren.ferrari.ui.view.intf.OnClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Every action row dismisses the dialog even when force is set, then passes -1 as
                // which. That value is the same for all three rows and equals BUTTON_POSITIVE, so
                // a shared listener cannot tell them apart by that argument.
                AlertDialog2.this.dismiss();
                if (Builder.getOnClickListenerAction(builder) != null) {
                    Builder.getOnClickListenerAction(builder).onClick(AlertDialog2.this, -1);
                }
            }
        });

        // Rows 2 and 3 get no text or listener when their text is empty, and their visibility
        // stays as the layout defines it.
        if (!TextUtils.isEmpty(Builder.getVerticalAction2(builder))) {
            btnVerticalAction2.setVisibility(View.VISIBLE);
            btnVerticalAction2.setText(Builder.getVerticalAction2(builder));
            btnVerticalAction2.setOnClickListener(new com.torleren.ferrari.ui.view.intf.OnClickListener() {
                @Override
                public void onSingleClick(View view) {
                    AlertDialog2.this.dismiss();
                    if (Builder.getOnClickListenerAction2(builder) != null) {
                        Builder.getOnClickListenerAction2(builder).onClick(AlertDialog2.this, -1);
                    }
                }
            });
        }

        if (!TextUtils.isEmpty(Builder.getVerticalAction3(builder))) {
            btnVerticalAction3.setVisibility(View.VISIBLE);
            btnVerticalAction3.setText(Builder.getVerticalAction3(builder));
            btnVerticalAction3.setOnClickListener(new com.torleren.ferrari.ui.view.intf.OnClickListener() {
                @Override
                public void onSingleClick(View view) {
                    AlertDialog2.this.dismiss();
                    if (Builder.getOnClickListenerAction3(builder) != null) {
                        Builder.getOnClickListenerAction3(builder).onClick(AlertDialog2.this, -1);
                    }
                }
            });
        }

    }

    @Override
    public Button getButton(int whichButton) {
        // The view comes from the Builder's root, which is inflated in the Builder constructor, so
        // the buttons can be fetched before the dialog is shown. Their labels are set only in
        // onCreate, though.
        View rootView = Builder.getRootView(builder);
        Button button = null;
        // Any other code, such as BUTTON_NEUTRAL, leaves button null and leads to the exception
        // below.
        switch (whichButton) {
            case BUTTON_POSITIVE:
                button = rootView.findViewById(R.id.btn_positive);
                break;
            case BUTTON_NEGATIVE:
                button = rootView.findViewById(R.id.btn_negative);
                break;
        }
        if (button == null) {
            throw new RuntimeException("Dialog button is null");
        }
        return button;
    }

    @Override
    public void onBackPressed() {
        // The base class cancels only a cancelable dialog, but the listener below is called with
        // -1 in either case, after any cancel.
        super.onBackPressed();
        if (Builder.getOnClickListenerOnBackPressed(builder) != null) {
            Builder.getOnClickListenerOnBackPressed(builder).onClick(this, -1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root view was inflated by the Builder, and every section below is looked up inside
        // it.
        View rootView = Builder.getRootView(builder);
        setContentView(rootView);
        // The same flag controls the back key and touches outside the dialog; initButton may
        // override the back-key part later.
        setCancelable(Builder.getCancelable(builder));
        setCanceledOnTouchOutside(Builder.getCancelable(builder));

        // 提示框标题
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        // 提示框内容
        TextView tvMessage = (TextView) rootView.findViewById(R.id.tv_message);

        tvTitle.setVisibility(TextUtils.isEmpty(Builder.getTitle(builder)) ? View.GONE : View.VISIBLE);
        // The message row counts as present when either the plain message or the spannable message
        // is set.
        tvMessage.setVisibility((TextUtils.isEmpty(Builder.getMessage(builder)) && Builder.getMessageSpannable(builder) == null) ? View.GONE : View.VISIBLE);
        tvMessage.setFocusable(false);
        tvMessage.setClickable(false);

        // 标题与内容同时存在时加粗标题，否则将单独的标题或内容居中显示
        if (!TextUtils.isEmpty(Builder.getTitle(builder)) && (!TextUtils.isEmpty(Builder.getMessage(builder)) || Builder.getMessageSpannable(builder) != null || Builder.getContentView(builder) != null || Builder.getItems(builder) != null)) {
            tvTitle.setText(Builder.getTitle(builder));
            UiUtil.INSTANCE.setBoldTypeface(tvTitle);
            // When both a plain message and a spannable message were set, the plain one is shown.
            tvMessage.setText(TextUtils.isEmpty(Builder.getMessage(builder)) ? Builder.getMessageSpannable(builder) : Builder.getMessage(builder));
        } else {
            tvMessage.setText(TextUtils.isEmpty(Builder.getMessage(builder)) ? Builder.getMessageSpannable(builder) : Builder.getMessage(builder));
            int pt = UiUtil.INSTANCE.dpToPxFloat(getContext(), 24);
            int pb = UiUtil.INSTANCE.dpToPxFloat(getContext(), 9);
            // A message with no title and no list gets 24 dp of top padding, 9 dp of bottom
            // padding and centred text, and it borrows the title's horizontal padding.
            if (TextUtils.isEmpty(Builder.getTitle(builder)) && (!TextUtils.isEmpty(Builder.getMessage(builder)) || Builder.getMessageSpannable(builder) != null) && Builder.getItems(builder) == null) {
                tvMessage.setPadding(tvTitle.getPaddingLeft(), pt, tvTitle.getPaddingRight(), pb);
                tvMessage.setGravity(Gravity.CENTER);
                tvMessage.setText(TextUtils.isEmpty(Builder.getMessage(builder)) ? Builder.getMessageSpannable(builder) : Builder.getMessage(builder));
            } else if (!TextUtils.isEmpty(Builder.getTitle(builder)) && (TextUtils.isEmpty(Builder.getMessage(builder)) || Builder.getMessageSpannable(builder) == null) && Builder.getItems(builder) == null) {
                tvTitle.setTextSize(16f);
                tvTitle.setText(Builder.getTitle(builder));
                tvTitle.setPadding(tvTitle.getPaddingLeft(), pt, tvTitle.getPaddingRight(), pb);
                tvTitle.setGravity(Gravity.CENTER);
            }
        }
        // The vertical actions are set up before the bottom bar, and each reads its own Builder
        // fields.
        initVerticalAction(rootView);

        // 提示框底部按钮
        initButton(rootView);

        // 提示框自定义内容
        FrameLayout flContent = (FrameLayout) rootView.findViewById(R.id.fl_content);
        // The custom view is added to the frame here. If a list was also set, the next block hides
        // the frame again.
        if (Builder.getContentView(builder) != null) {
            flContent.setVisibility(View.VISIBLE);
            flContent.addView(Builder.getContentView(builder));
        }

        // 列表
        if (Builder.getItems(builder) != null) {
            // A list takes the place of a custom view, so the frame is hidden even when setView
            // was called.
            flContent.setVisibility(View.GONE);
            createListView(getContext(), rootView);
        }
    }

    /**
     * Uses the context's default dialog theme. Builder.create uses the themed constructor below
     * instead.
     */
    protected AlertDialog2(Builder builder) {
        super(Builder.getContext(builder));
        this.builder = builder;
    }

    protected AlertDialog2(Builder builder, int themeResId) {
        super(Builder.getContext(builder), themeResId);
        this.builder = builder;
    }

    /**
     * Collects the configuration through chained setters that each return this. Nothing is
     * validated here, and the dialog reads these fields only while it builds its views or handles
     * clicks.
     */
    public static final class Builder {

        private Context context;

        private CharSequence title;

        private CharSequence message;
        private SpannableStringBuilder messageSpannable;

        private DialogInterface.OnClickListener onClickListenerNegative;
        private DialogInterface.OnClickListener onClickListenerPositive;

        private DialogInterface.OnClickListener onClickListenerAction;
        private DialogInterface.OnClickListener onClickListenerAction2;
        private DialogInterface.OnClickListener onClickListenerAction3;

        private DialogInterface.OnClickListener onClickListenerOnBackPressed;

        private View contentView;
        private int negativeTextId;
        private boolean hideNegativeBtn = false;
        private int positiveTextId;
        private boolean cancelable = true;
        private boolean force = false;

        /**
         * Inflated once with no parent. The dialog's content view and getButton both use this one
         * instance.
         */
        private View rootView;

        private String verticalAction1;
        private String verticalAction2;
        private String verticalAction3;

        private CharSequence[] items;
        public boolean[] checkedItems;
        /**
         * -1 means that no row is preselected in single-choice mode.
         */
        public int checkedItem = -1;
        public boolean isSingleChoice;
        private DialogInterface.OnClickListener onClickListener;
        private DialogInterface.OnMultiChoiceClickListener onCheckboxClickListener;

        public Builder(Context context) {
            this.context = context;
            rootView = LayoutInflater.from(context).inflate(R.layout.alert_dialog_layout, null);
        }

        /**
         * The string is resolved immediately with the Builder's context.
         */
        public Builder setTitle(int resId) {
            this.title = context.getString(resId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * The resource is resolved immediately into the plain message field.
         */
        public Builder setMessage(int resId) {
            this.message = context.getString(resId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Java picks this overload at compile time only when the argument's static type is
         * SpannableStringBuilder. The same object passed as a CharSequence goes to the plain
         * setter instead.
         */
        public Builder setMessage(SpannableStringBuilder message) {
            this.messageSpannable = message;
            return this;
        }

        /**
         * A textId of zero or less leaves this button unset as far as initButton is concerned.
         */
        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener onClickListener) {
            this.negativeTextId = textId;
            this.onClickListenerNegative = onClickListener;
            return this;
        }

        /**
         * Hides only the negative button; the positive button and the rest of the bar still
         * appear.
         */
        public Builder setNegativeButtonHide(boolean hide) {
            this.hideNegativeBtn = hide;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener onClickListener) {
            this.positiveTextId = textId;
            this.onClickListenerPositive = onClickListener;
            return this;
        }

        /**
         * An empty or null text hides this row only if the other two rows are empty too; otherwise
         * the row shows the cancel string.
         */
        public Builder setAction(String text, DialogInterface.OnClickListener onClickListener) {
            this.verticalAction1 = text;
            this.onClickListenerAction = onClickListener;
            return this;
        }

        public Builder setAction2(String text, DialogInterface.OnClickListener onClickListener) {
            this.verticalAction2 = text;
            this.onClickListenerAction2 = onClickListener;
            return this;
        }

        public Builder setAction3(String text, DialogInterface.OnClickListener onClickListener) {
            this.verticalAction3 = text;
            this.onClickListenerAction3 = onClickListener;
            return this;
        }

        public Builder setOnBackPressed(DialogInterface.OnClickListener onBackPressed) {
            this.onClickListenerOnBackPressed = onBackPressed;
            return this;
        }

        public Builder setView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Keeps the dialog open after a bottom-button click. Vertical action rows still dismiss
         * it.
         */
        public Builder setForce(boolean force) {
            this.force = force;
            return this;
        }

        /**
         * Switches the list to single-choice mode. A later call to setMultiChoiceItems replaces
         * the items and the mode.
         */
        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener onClickListener) {
            this.items = items;
            this.checkedItem = checkedItem;
            this.onClickListener = onClickListener;
            this.isSingleChoice = true;

            return this;
        }

        public Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener onCheckboxClickListener) {
            this.items = items;
            this.checkedItems = checkedItems;
            this.onCheckboxClickListener = onCheckboxClickListener;
            this.isSingleChoice = false;
            return this;
        }

        /**
         * These package-level static accessors let the dialog read the Builder's private fields.
         */
        static Context getContext(Builder builder) {
            return builder.context;
        }

        static CharSequence getTitle(Builder builder) {
            return builder.title;
        }

        static CharSequence getMessage(Builder builder) {
            return builder.message;
        }

        static SpannableStringBuilder getMessageSpannable(Builder builder) {
            return builder.messageSpannable;
        }

        static DialogInterface.OnClickListener getOnClickListenerNegative(Builder builder) {
            return builder.onClickListenerNegative;
        }

        static DialogInterface.OnClickListener getOnClickListenerPositive(Builder builder) {
            return builder.onClickListenerPositive;
        }

        static DialogInterface.OnClickListener getOnClickListenerAction(Builder builder) {
            return builder.onClickListenerAction;
        }

        static DialogInterface.OnClickListener getOnClickListenerAction2(Builder builder) {
            return builder.onClickListenerAction2;
        }

        static DialogInterface.OnClickListener getOnClickListenerAction3(Builder builder) {
            return builder.onClickListenerAction3;
        }

        static DialogInterface.OnClickListener getOnClickListenerOnBackPressed(
                Builder builder) {
            return builder.onClickListenerOnBackPressed;
        }

        static View getContentView(Builder builder) {
            return builder.contentView;
        }

        static int getNegativeTextId(Builder builder) {
            return builder.negativeTextId;
        }

        static boolean getHideNegativeBtn(Builder builder) {
            return builder.hideNegativeBtn;
        }

        static int getPositiveTextId(Builder builder) {
            return builder.positiveTextId;
        }

        static boolean getCancelable(Builder builder) {
            return builder.cancelable;
        }

        static boolean getForce(Builder builder) {
            return builder.force;
        }

        static View getRootView(Builder builder) {
            return builder.rootView;
        }

        static CharSequence[] getItems(Builder builder) {
            return builder.items;
        }

        static DialogInterface.OnClickListener getOnClickListener(Builder builder) {
            return builder.onClickListener;
        }

        static DialogInterface.OnMultiChoiceClickListener getOnCheckboxClickListener(Builder builder) {
            return builder.onCheckboxClickListener;
        }

        static String getVerticalAction1(Builder builder) {
            return builder.verticalAction1;
        }

        static String getVerticalAction2(Builder builder) {
            return builder.verticalAction2;
        }

        static String getVerticalAction3(Builder builder) {
            return builder.verticalAction3;
        }

        public AlertDialog2 create() {
            // When blur is enabled for the context, a device check in UiUtil picks one of two blur
            // themes; otherwise the plain alert theme is used. create does not call resetWindow.
            int id = SystemInfoUtil.INSTANCE.isBlurEnable(context) ?
                    (UiUtil.INSTANCE.isOppoFamilyDevice() ? R.style.AppTheme_Dialog_Alert_Blur2 : R.style.AppTheme_Dialog_Alert_Blur)
                    : R.style.AppTheme_Dialog_Alert;
            return new AlertDialog2(this, id);
        }

        public void resetWindow(AlertDialog2 dialog) {
            // Expects a dialog that is already shown, because findEditText searches the custom
            // view that onCreate attaches on the first show.
            int padding = UiUtil.INSTANCE.dpToPxFloat(dialog.getContext(), 16);
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            // From API 30 the width is the window bounds minus 16 dp on each side, and y lifts the
            // dialog 16 dp above the bottom edge. For example, bounds 1080 px wide at 3x density
            // give a padding of 48, a width of 984 and a y of 48.
            if (Build.VERSION.SDK_INT >= 30) {
                layoutParams.width = dialog.getWindow().getWindowManager().getCurrentWindowMetrics().getBounds().width() - padding * 2;
                layoutParams.y = padding;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setGravity(Gravity.BOTTOM);
            } else {
                // Before API 30 the window takes the full display width, and a transparent inset
                // background supplies the 16 dp side and bottom margins instead of a narrower
                // window.
                layoutParams.width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, padding, 0, padding, padding);
                dialog.getWindow().setBackgroundDrawable(insetDrawable);
            }
            dialog.getWindow().setAttributes(layoutParams);
            // Only the custom view from setView is searched; the title, the message and the list
            // are not.
            findEditText(dialog, contentView);
        }

        /**
         * Depth-first search. The loop stops at the first EditText that takes focus, whether it is a
         * direct child or inside a nested group.
         */
        private void findEditText(Dialog dialog, View view) {
            if (view == null) {
                return;
            }
            // A view that is itself an EditText is focused directly.
            if (view instanceof EditText) {
                showSoftInput(dialog, (EditText) view);
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View vi = ((ViewGroup) view).getChildAt(i);
                    // After recursing into a child group, the loop checks whether focus landed on
                    // an EditText inside it, and if not, the search moves on to the next sibling.
                    if (vi instanceof ViewGroup) {
                        findEditText(dialog, ((ViewGroup) view).getChildAt(i));
                        if (vi.findFocus() instanceof EditText) break;
                    } else if (vi instanceof EditText) {
                        showSoftInput(dialog, (EditText) vi);
                        break;
                    }
                }
            }
        }

        private void showSoftInput(Dialog dialog, EditText editText) {
            // Clearing this flag on a focusable window lets it interact with the input method, so
            // the keyboard can appear.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            // Asks for the soft keyboard to be shown whenever this window takes focus.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            // Replaces any focus listener the field already had, and asks UiUtil to request focus
            // again each time the field regains it.
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        UiUtil.INSTANCE.requestFocusDelayed(editText);
                    }
                }
            });
        }

        public AlertDialog2 show() {
            // show() runs onCreate, which attaches the custom view, before resetWindow sizes the
            // window and searches that view for a text field.
            AlertDialog2 alertDialog = create();
            alertDialog.show();
            resetWindow(alertDialog);
            return alertDialog;
        }
    }

    /**
     * Backs the single-choice list.
     */
    private static class CheckedItemAdapter extends ArrayAdapter<CharSequence> {

        public CheckedItemAdapter(
                Context context, int resource, int textViewResourceId, CharSequence[] objects) {
            super(context, resource, textViewResourceId, objects);
        }

        @Override
        public long getItemId(int position) {
            // The id equals the position, and hasStableIds below reports these ids as stable,
            // which ListView needs before it can return checked item ids.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }
}
