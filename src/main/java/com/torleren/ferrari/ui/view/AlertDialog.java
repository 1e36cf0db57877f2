/*
 * Builds and shows a custom alert dialog on top of the platform AlertDialog, using one layout that
 * the Builder inflates in its constructor. Builder collects a title, a message, a positive and
 * negative button, up to three stacked actions, a custom view or a choice list, and their
 * listeners. create picks a theme and passes the builder to the dialog. onCreate then reads each
 * setting back through Builder's static accessors, decides which parts of the layout to show and
 * wires the click handlers. show also places the window at the bottom and, if the custom view
 * holds an EditText, focuses it and asks for the soft keyboard; create alone does neither.
 */
package com.torleren.ferrari.ui.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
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
 * 用于替代系统自带的AlertDialog
 */
public class AlertDialog extends android.app.AlertDialog {

    /**
     * Sole source of settings: the dialog keeps no copies, so onCreate sees any builder change
     * made before the first show, and list handlers read it again at click time.
     */
    private final Builder builder;

    protected AlertDialog(Builder builder)
    {
        super(Builder.getContext2(builder));
        this.builder=builder;
    }

    protected AlertDialog(Builder builder, int themeResId)
    {
        super(Builder.getContext2(builder), themeResId);
        this.builder=builder;
    }

    /**
     * Lets the list adapter and click handlers inside this class reach the builder's shared
     * checkedItems array.
     */
    static Builder getBuilder(AlertDialog alertDialog)
    {
        return alertDialog.builder;
    }

    /**
     * Shows the list in place of fl_content, in single-choice or multi-choice mode depending on
     * which set*ChoiceItems call came last. Neither mode dismisses on a row tap; only the buttons
     * or actions close the dialog.
     */
    private void createListView(Context context, View view)
    {
        final ListView listView=(ListView)view.findViewById(R.id.list_view);
        listView.setVisibility(View.VISIBLE);
        if(builder.isSingleChoice)
        {
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // The adapter uses the row position as a stable id, so the ListView can keep the
            // checked row when rows are rebuilt.
            listView.setAdapter(new CheckedItemAdapter(context, R.layout.select_dialog_singlechoice, android.R.id.text1, Builder.getItems(builder)));
            // checkedItem starts at -1, meaning no row is preselected; with 2, the third row is
            // checked and scrolled into view.
            int i=builder.checkedItem;
            if(i>-1)
            {
                listView.setItemChecked(i, true);
                listView.setSelection(builder.checkedItem);
            }
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // The listener gets the tapped position as its "which" value, and the dialog
                    // stays open.
                    if(Builder.getOnClickListener(builder)!=null)
                        Builder.getOnClickListener(builder).onClick(AlertDialog.this, position);
                }
            });
        } else
        {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            // Each time a row is bound, its check is restored from checkedItems. This only ever
            // sets a row to checked, so clearing a check is left to the ListView's own state.
            listView.setAdapter(new ArrayAdapter<CharSequence>(context, R.layout.select_dialog_multichoice, android.R.id.text1, Builder.getItems(builder)){

                @Override
                public View getView(int position, View convertView, ViewGroup parent)
                {
                    convertView=super.getView(position, convertView, parent);
                    if(AlertDialog.getBuilder(AlertDialog.this).checkedItems!=null&&AlertDialog.getBuilder(AlertDialog.this).checkedItems[position])
                        listView.setItemChecked(position, true);
                    return convertView;
                }
			
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // Writes the new state into the array passed to setMultiChoiceItems, because
                    // the builder stores that reference. For example, tapping row 1 of
                    // {false,false} leaves the caller holding {false,true}.
                    if(AlertDialog.getBuilder(AlertDialog.this).checkedItems!=null)
                        AlertDialog.getBuilder(AlertDialog.this).checkedItems[position]=listView.isItemChecked(position);

                    if(Builder.getOnCheckboxClickListener(builder)!=null)
                        Builder.getOnCheckboxClickListener(builder).onClick(AlertDialog.this, position, listView.isItemChecked(position));
                }
			
            });
        }
    }

    /**
     * The bottom bar shows only if at least one button text id is above zero. Otherwise the bar is
     * hidden and the dialog is made cancelable. Because onCreate calls this after applying
     * setCancelable, this overrides setCancelable(false) for a dialog with no buttons.
     */
    private void initButton(View view)
    {
        View view1=view.findViewById(R.id.layout_btn_bottom);
        if(Builder.getNegativeTextId(builder)>0||Builder.getPositiveTextId(builder)>0)
        {
            final Button btnNegative=(Button)view.findViewById(R.id.btn_negative);
            final Button btnPositive=(Button)view.findViewById(R.id.btn_positive);
            if(Builder.getHideNegativeBtn(builder))
                btnNegative.setVisibility(View.GONE);
            // If only setPositiveButton was called, the negative button still shows with
            // R.string.cancel and no listener, so tapping it only dismisses, unless
            // setNegativeButtonHide(true) was used.
            initButtonData(btnNegative, Builder.getNegativeTextId(builder)>0?Builder.getNegativeTextId(builder):R.string.cancel);
            initButtonData(btnPositive, Builder.getPositiveTextId(builder)>0?Builder.getPositiveTextId(builder):R.string.ok);
        } else
        {
            view1.setVisibility(View.GONE);
            setCancelable(true);
        }
    }

    private void initButtonData(Button button, int textId)
    {
        // Both callers pass either a set id or a string resource id, so in practice this only
        // skips a button view that the layout lacks.
        if(button!=null&&textId>=0)
        {
            button.setText(textId);
            button.setOnClickListener(new com.torleren.ferrari.ui.view.intf.OnClickListener(){
                @Override
                public void onSingleClick(View view)
                {
                    // Unless setForce(true) was set, the dialog closes before the listener runs.
                    // With force, the dialog stays open after the listener unless the listener
                    // dismisses it.
                    if(!Builder.getForce(builder))
                        dismiss();
				
                    // One handler serves both buttons: the clicked view's id selects which
                    // listener to call and which BUTTON_ constant to pass.
                    switch(view.getId())
                    {
                    case R.id.btn_negative: 
                        if(Builder.getOnClickListenerNegative(builder)!=null)
                            Builder.getOnClickListenerNegative(builder).onClick(AlertDialog.this, DialogInterface.BUTTON_NEGATIVE);
                        break;

                    case R.id.btn_positive: 
                        if(Builder.getOnClickListenerPositive(builder)!=null)
                            Builder.getOnClickListenerPositive(builder).onClick(AlertDialog.this, DialogInterface.BUTTON_POSITIVE);
                        break;
                    }
                }
            });
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void initVerticalAction(View view)
    {
        View verticalActionLayout=view.findViewById(R.id.layout_vertical_action);
        if(!TextUtils.isEmpty(Builder.getVerticalAction1(builder))||
                !TextUtils.isEmpty(Builder.getVerticalAction2(builder))||
                !TextUtils.isEmpty(Builder.getVerticalAction3(builder)))
        {
            verticalActionLayout.setVisibility(View.VISIBLE);
            TextView action1View=(TextView)view.findViewById(R.id.btn_vertical_action_1);
            TextView action2View=(TextView)view.findViewById(R.id.btn_vertical_action_2);
            TextView action3View=(TextView)view.findViewById(R.id.btn_vertical_action_3);
            action1View.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(Builder.getVerticalAction1(builder)))
                action1View.setText(R.string.cancel);
            else
                action1View.setText(Builder.getVerticalAction1(builder));
            action1View.setOnClickListener(new com.torleren.ferrari.ui.view.intf.OnClickListener(){
                @Override
                public void onSingleClick(View view)
                {
                    // Stacked actions ignore setForce: each one dismisses first, then calls its
                    // listener with -1 as "which".
                    dismiss();
                    if(Builder.getOnClickListenerAction(builder)!=null)
                        Builder.getOnClickListenerAction(builder).onClick(AlertDialog.this, -1);
                }
            });
            if(!TextUtils.isEmpty(Builder.getVerticalAction2(builder)))
            {
                action2View.setVisibility(View.VISIBLE);
                action2View.setText(Builder.getVerticalAction2(builder));
                action2View.setOnClickListener(new com.torleren.ferrari.ui.view.intf.OnClickListener(){

                    @Override
                    public void onSingleClick(View view)
                    {
                        dismiss();
                        if(Builder.getOnClickListenerAction2(builder)!=null)
                            Builder.getOnClickListenerAction2(builder).onClick(AlertDialog.this, -1);
                    }

                });
            }
            if(!TextUtils.isEmpty(Builder.getVerticalAction3(builder)))
            {
                action3View.setVisibility(View.VISIBLE);
                action3View.setText(Builder.getVerticalAction3(builder));
                action3View.setOnClickListener(new com.torleren.ferrari.ui.view.intf.OnClickListener(){
                    @Override
                    public void onSingleClick(View view)
                    {
                        dismiss();
                        if(Builder.getOnClickListenerAction3(builder)!=null)
                            Builder.getOnClickListenerAction3(builder).onClick(AlertDialog.this, -1);
                    }
                });
            }
        } else
        {
            verticalActionLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public Button getButton(int whichButton)
    {
        View view = Builder.getRootView(builder);
        Button button;
        switch(whichButton)
        {
        case DialogInterface.BUTTON_POSITIVE: 
            button=(Button)view.findViewById(R.id.btn_positive);
            break;

        case DialogInterface.BUTTON_NEGATIVE: 
            button=(Button)view.findViewById(R.id.btn_negative);
            break;

        default:
            button=null;
            break;
        }
        if(button==null)
            throw new RuntimeException("Dialog button is null");
        else
            return button;
    }

    @Override
    public void onBackPressed()
    {
        // The platform handling runs first and cancels only a cancelable dialog. The listener is
        // then called with -1 either way, even when the dialog stays open.
        super.onBackPressed();
        if(Builder.getOnClickListenerOnBackPressed(builder)!=null)
            Builder.getOnClickListenerOnBackPressed(builder).onClick(this, -1);
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        View view=Builder.getRootView(builder);
        // A builder shown again hands its one root view on from the window of its earlier dialog.
        if(view.getParent()!=null)
            ((ViewGroup)view.getParent()).removeView(view);
        setContentView(view);
        // One flag drives both back-key cancel and outside-touch cancel. initButton, called
        // further down, may still set cancelable to true.
        setCancelable(Builder.getCancelable(builder));
        setCanceledOnTouchOutside(Builder.getCancelable(builder));
        TextView titleView=(TextView)view.findViewById(R.id.tv_title);
        TextView messageView=(TextView)view.findViewById(R.id.tv_message);
        // The message row shows if either the plain message or the spannable message is set.
        titleView.setVisibility(TextUtils.isEmpty(Builder.getTitle(builder))?View.GONE:View.VISIBLE);
        messageView.setVisibility(!TextUtils.isEmpty(Builder.getMessage(builder)) || Builder.getMessageSpannable(builder)!=null? View.VISIBLE:View.GONE);
        messageView.setFocusable(false);
        messageView.setClickable(false);
        // This is the compact layout, used when there is no title or nothing below it. The message
        // text is set here for every case, as the inner branches only cover some.
        if(TextUtils.isEmpty(Builder.getTitle(builder)) || 
                (TextUtils.isEmpty(Builder.getMessage(builder))&&Builder.getMessageSpannable(builder)==null&&Builder.getContentView(builder)==null&&Builder.getItems(builder)==null))
        {
            UiUtil uiUtil =  UiUtil.INSTANCE;
            // 24dp above and 9dp below are the paddings for the centered single-text layouts
            // below.
            int topPaddingTitle = uiUtil.dpToPxFloat(this.getContext(), 24.0F);
            int bottomPaddingTitle = uiUtil.dpToPxFloat(this.getContext(), 9.0F);
            messageView.setText(TextUtils.isEmpty(Builder.getMessage(builder))? Builder.getMessageSpannable(builder): Builder.getMessage(builder));
			
            // Covers a message with no title and no items. For example, message "Saved" alone is
            // shown centered, using the title view's side padding, as the only text.
            if(TextUtils.isEmpty(Builder.getTitle(builder))&&(!TextUtils.isEmpty(Builder.getMessage(builder))||Builder.getMessageSpannable(builder)!=null)&&Builder.getItems(builder)==null)
            {

                messageView.setPadding(titleView.getPaddingLeft(), topPaddingTitle , titleView.getPaddingRight(), bottomPaddingTitle);
                messageView.setGravity(Gravity.CENTER);
                messageView.setText(TextUtils.isEmpty(Builder.getMessage(builder))? Builder.getMessageSpannable(builder): Builder.getMessage(builder));
            } 
            else if(!TextUtils.isEmpty(Builder.getTitle(builder))&&(TextUtils.isEmpty(Builder.getMessage(builder))||Builder.getMessageSpannable(builder)==null)&&Builder.getItems(builder)==null)
            {
                // Reached only when a title comes with no message, spannable, custom view or
                // items. For example, setTitle("Delete?") alone gives a centered title at text
                // size 16.
                titleView.setTextSize(16);
                titleView.setText(Builder.getTitle(builder));
                titleView.setPadding(titleView.getPaddingLeft(), topPaddingTitle , titleView.getPaddingRight(), bottomPaddingTitle);
                titleView.setGravity(Gravity.CENTER);
            }
        }else 
        {
            // Full layout: bold title with the message below it. A non-empty plain message takes
            // precedence over the spannable one.
            titleView.setText(Builder.getTitle(builder));

            UiUtil.INSTANCE.setBoldTypeface(titleView);
            messageView.setText(TextUtils.isEmpty(Builder.getMessage(builder))? Builder.getMessageSpannable(builder): Builder.getMessage(builder));
        }
		
        // Runs after setCancelable was applied above, so initButton's setCancelable(true) for a
        // dialog with no buttons wins.
        initVerticalAction(view);
        initButton(view);
        FrameLayout layout = (FrameLayout)view.findViewById(R.id.fl_content);
        if(Builder.getContentView(builder)!=null)
        {
            layout.setVisibility(View.VISIBLE);
            // Removing before adding stops the same custom view from being added to fl_content
            // twice when the shared root view is reused. A view still attached to some other
            // parent would make addView throw.
            layout.removeView(Builder.getContentView(builder));
            layout.addView(Builder.getContentView(builder));
        }
        if(Builder.getItems(builder)!=null)
        {
            // When both items and a custom view are set, the list wins and fl_content is hidden.
            layout.setVisibility(View.GONE);
            createListView(this.getContext(), view);
        }
    }

    /**
     * Adapter for the single-choice list: it returns each position as its item id and reports the
     * ids as stable.
     */
    private static class CheckedItemAdapter extends ArrayAdapter<CharSequence>{

        @Override
        public long getItemId(int i)
        {
            return i;
        }

        @Override
        public boolean hasStableIds()
        {
            return true;
        }

        public CheckedItemAdapter(Context context, int i, int j, CharSequence acharsequence[])
        {
            super(context, i, j, acharsequence);
        }
    }

    /**
     * Collects settings through chained setters and creates the dialog. Its context, and the root
     * view inflated here, are shared by every dialog this builder creates.
     */
    public static final class Builder {

        private final Context context;
        /**
         * Inflated once per builder; each dialog from this builder takes this same view into its
         * own window.
         */
        private View rootView;
        private CharSequence title;
        /**
         * Shown only when the plain message is empty.
         */
        private SpannableStringBuilder messageSpannable;
        private CharSequence message;
        private DialogInterface.OnClickListener onClickListenerOnBackPressed;
        private DialogInterface.OnClickListener onClickListenerPositive;
        private DialogInterface.OnClickListener onClickListenerNegative;
        private DialogInterface.OnClickListener onClickListener;
        private DialogInterface.OnMultiChoiceClickListener onCheckboxClickListener;
        private DialogInterface.OnClickListener onClickListenerAction;
        private DialogInterface.OnClickListener onClickListenerAction2;
        private DialogInterface.OnClickListener onClickListenerAction3;
        private View contentView;
        private boolean cancelable;
        private boolean hideNegativeBtn;
        private boolean force;
        /**
         * Zero means unset for both positiveTextId and negativeTextId; a button bar appears only
         * if either one is above zero.
         */
        private int positiveTextId;
        private int negativeTextId;
        private String verticalAction1;
        private String verticalAction2;
        private String verticalAction3;
        private CharSequence items[];
        /**
         * Public and updated in place by the multi-choice list as rows are tapped.
         */
        public boolean checkedItems[];
        /**
         * -1 means no preselected row; the constructor sets this default.
         */
        public int checkedItem;
        /**
         * Set by whichever of setSingleChoiceItems or setMultiChoiceItems was called last, since
         * both write to the same items field.
         */
        public boolean isSingleChoice;

        /**
         * These static accessors are how the dialog reads the builder's private fields; each
         * simply returns its field.
         */
        static boolean getCancelable(Builder builder)
        {
            return builder.cancelable;
        }

        static View getContentView(Builder builder)
        {
            return builder.contentView;
        }

        static Context getContext2(Builder builder)
        {
            return builder.context;
        }

        static boolean getForce(Builder builder)
        {
            return builder.force;
        }

        static boolean getHideNegativeBtn(Builder builder)
        {
            return builder.hideNegativeBtn;
        }

        static CharSequence[] getItems(Builder builder)
        {
            return builder.items;
        }

        static CharSequence getMessage(Builder builder)
        {
            return builder.message;
        }

        static SpannableStringBuilder getMessageSpannable(Builder builder)
        {
            return builder.messageSpannable;
        }

        static int getNegativeTextId(Builder builder)
        {
            return builder.negativeTextId;
        }

        static android.content.DialogInterface.OnMultiChoiceClickListener getOnCheckboxClickListener(Builder builder)
        {
            return builder.onCheckboxClickListener;
        }

        static android.content.DialogInterface.OnClickListener getOnClickListener(Builder builder)
        {
            return builder.onClickListener;
        }

        static android.content.DialogInterface.OnClickListener getOnClickListenerAction(Builder builder)
        {
            return builder.onClickListenerAction;
        }

        static android.content.DialogInterface.OnClickListener getOnClickListenerAction2(Builder builder)
        {
            return builder.onClickListenerAction2;
        }

        static android.content.DialogInterface.OnClickListener getOnClickListenerAction3(Builder builder)
        {
            return builder.onClickListenerAction3;
        }

        static android.content.DialogInterface.OnClickListener getOnClickListenerNegative(Builder builder)
        {
            return builder.onClickListenerNegative;
        }

        static android.content.DialogInterface.OnClickListener getOnClickListenerOnBackPressed(Builder builder)
        {
            return builder.onClickListenerOnBackPressed;
        }

        static android.content.DialogInterface.OnClickListener getOnClickListenerPositive(Builder builder)
        {
            return builder.onClickListenerPositive;
        }

        static int getPositiveTextId(Builder builder)
        {
            return builder.positiveTextId;
        }

        static View getRootView(Builder builder)
        {
            return builder.rootView;
        }

        static CharSequence getTitle(Builder builder)
        {
            return builder.title;
        }

        static String getVerticalAction1(Builder builder)
        {
            return builder.verticalAction1;
        }

        static String getVerticalAction2(Builder builder)
        {
            return builder.verticalAction2;
        }

        static String getVerticalAction3(Builder builder)
        {
            return builder.verticalAction3;
        }

        public AlertDialog create()
        {
            // The default theme is replaced by a blur theme when isBlurEnable reports true, and by
            // the Blur2 variant when isOppoFamilyDevice also reports true.
            int i = R.style.AppTheme_Dialog_Alert;
            if(SystemInfoUtil.INSTANCE.isBlurEnable(context))
            {
                if(UiUtil.INSTANCE.isOppoFamilyDevice())
                    i = R.style.AppTheme_Dialog_Alert_Blur2;    
                else
                    i = R.style.AppTheme_Dialog_Alert_Blur;
            }
            // create does not call resetWindow, so a dialog shown from create keeps its theme's
            // default window placement and no keyboard is requested.
            return new AlertDialog(this, i);
        }

        /**
         * Walks the custom view depth first and gives focus and the soft keyboard to the first
         * EditText it reaches. A null view, or a tree with no EditText, changes nothing.
         */
        private void findEditText(final Dialog dialog, View view)
        {
            if(view==null)
                return;
            if(view instanceof EditText)
            {
                showSoftInput(dialog, (EditText)view);
                return;
            } else
            {
                if(view instanceof ViewGroup)
                {
                    // The scan ends at the first EditText that takes focus, whether it is a direct
                    // child or inside a nested group.
                    for(int i=0; i<((ViewGroup)view).getChildCount(); i++)
                    {
                        View view1 = ((ViewGroup)view).getChildAt(i);
                        if(view1 instanceof ViewGroup)
                        {
                            findEditText(dialog, ((ViewGroup)view).getChildAt(i));
                            // After recursing into a nested group, the scan stops if that group
                            // now holds a focused EditText; otherwise it moves on to the next
                            // sibling.
                            if(view1.findFocus() instanceof EditText)
                                return;
                        }
                        else
                        if(view1 instanceof EditText)
                        {
                            showSoftInput(dialog, (EditText)view1);
                            return;
                        }
                    }

                    return;
                    }
            }
        }

        /**
         * Needs the dialog's window to be attached, which is why show calls it after
         * alertdialog.show(). It sets a 16dp margin around a bottom-anchored dialog.
         */
        public void resetWindow(AlertDialog alertdialog)
        {
            int i = UiUtil.INSTANCE.dpToPxFloat(alertdialog.getContext(), 16.0F);
            android.view.WindowManager.LayoutParams layoutparams = alertdialog.getWindow().getAttributes();
            // Below API 30, the window takes the full display width, and a transparent
            // InsetDrawable draws the 16dp margin on the left, right and bottom. If 16dp is 48px
            // on a 1080px display, the window is 1080 wide and its content is inset 48px on those
            // sides.
            if(android.os.Build.VERSION.SDK_INT<30)
            {
                WindowManager windowmanager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
                layoutparams.width= windowmanager.getDefaultDisplay().getWidth();
                alertdialog.getWindow().setGravity(Gravity.BOTTOM);
                ColorDrawable colordrawable = new ColorDrawable(0);
                InsetDrawable insetdrawable = new InsetDrawable(colordrawable, i, 0, i, i);
                alertdialog.getWindow().setBackgroundDrawable(insetdrawable);
            } else
            {
                // From API 30 on, the width itself is reduced instead: bounds 1080px with a 48px
                // margin give 1080 - 96 = 984. y = 48 lifts the window off the bottom edge under
                // BOTTOM gravity.
                layoutparams.width=alertdialog.getWindow().getWindowManager().getCurrentWindowMetrics().getBounds().width()-2*i;
                layoutparams.y=i;
                alertdialog.getWindow().setGravity(Gravity.BOTTOM);
            }
            alertdialog.getWindow().setAttributes(layoutparams);
            // Runs after the window is sized; with no setView this does nothing.
            findEditText(alertdialog, contentView);
        }

        /**
         * The text may be empty while another action is set; the first row then still shows,
         * labelled R.string.cancel, and still calls this listener.
         */
        public Builder setAction(String text, DialogInterface.OnClickListener listener)
        {
            verticalAction1=text;
            onClickListenerAction=listener;
            return this;
        }

        public Builder setAction2(String text, DialogInterface.OnClickListener listener)
        {
            verticalAction2=text;
            onClickListenerAction2=listener;
            return this;
        }

        public Builder setAction3(String text, DialogInterface.OnClickListener listener)
        {
            verticalAction3=text;
            onClickListenerAction3=listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable)
        {
            this.cancelable=cancelable;
            return this;
        }

        /**
         * Only affects the positive and negative buttons; stacked actions and the back key ignore
         * it.
         */
        public Builder setForce(boolean force)
        {
            this.force=force;
            return this;
        }

        /**
         * Resolves the string right away with the builder's context.
         */
        public Builder setMessage(int messageId)
        {
            message=context.getString(messageId);
            return this;
        }

        public Builder setMessage(CharSequence message)
        {
            this.message=message;
            return this;
        }

        /**
         * Stored apart from the plain message and shown only if that message is empty.
         */
        public Builder setMessage(SpannableStringBuilder spannablestringbuilder)
        {
            messageSpannable=spannablestringbuilder;
            return this;
        }

        /**
         * Keeps the caller's checkedItems reference and writes each tap into it. A null array
         * means no row starts checked and nothing is written back.
         */
        public Builder setMultiChoiceItems(CharSequence items[], boolean checkedItems[], DialogInterface.OnMultiChoiceClickListener listener)
        {
            this.items=items;
            this.checkedItems=checkedItems;
            onCheckboxClickListener=listener;
            isSingleChoice = false;
            return this;
        }

        /**
         * The listener receives DialogInterface.BUTTON_NEGATIVE. An id of 0 leaves the button on
         * the R.string.cancel default, shown only if a positive id is set.
         */
        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener)
        {
            negativeTextId=textId;
            onClickListenerNegative=listener;
            return this;
        }

        /**
         * Has effect only when the button bar is shown at all.
         */
        public Builder setNegativeButtonHide(boolean hide)
        {
            hideNegativeBtn=hide;
            return this;
        }

        public Builder setOnBackPressed(DialogInterface.OnClickListener listener)
        {
            onClickListenerOnBackPressed=listener;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener)
        {
            positiveTextId=textId;
            onClickListenerPositive=listener;
            return this;
        }

        /**
         * The listener receives the tapped row position; checkedItem -1 leaves every row unchecked
         * at first.
         */
        public Builder setSingleChoiceItems(CharSequence items[], int checkedItem, DialogInterface.OnClickListener listener)
        {
            this.items=items;
            this.checkedItem=checkedItem;
            onClickListener=listener;
            isSingleChoice = true;
            return this;
        }

        public Builder setTitle(int titleId)
        {
            title=context.getString(titleId);
            return this;
        }

        public Builder setTitle(CharSequence title)
        {
            this.title=title;
            return this;
        }

        /**
         * The view is placed in fl_content, unless items are also set, and is scanned for an
         * EditText by resetWindow.
         */
        public Builder setView(View view)
        {
            contentView=view;
            return this;
        }

        /**
         * Order matters: alertdialog.show() runs onCreate and attaches the window, then
         * resetWindow sizes that window and focuses any EditText.
         */
        public AlertDialog show()
        {
            AlertDialog alertdialog=create();
            alertdialog.show();
            resetWindow(alertdialog);
            return alertdialog;
        }

        private void showSoftInput(final Dialog dialog, final EditText editText)
        {
            // Clearing FLAG_ALT_FOCUSABLE_IM lets this window's EditText connect to the input
            // method, and ALWAYS_VISIBLE asks for the keyboard when the window takes focus.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            // Whenever the field regains focus later, it is passed to UiUtil.requestFocusDelayed.
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener(){
                @Override
                public void onFocusChange(View view, boolean hasFocus)
                {
                    if(hasFocus)
                        UiUtil.INSTANCE.requestFocusDelayed(editText);
                }
            });
        }

        public  Builder(Context context1)
        {
            // Defaults: cancelable, negative button visible, buttons dismiss on tap, and no
            // preselected single-choice row.
            cancelable=true;
            hideNegativeBtn=false;
            force=false;
            checkedItem=-1;
            context=context1;
            // Inflated with no parent; onCreate attaches it to each dialog's window and first
            // detaches it from any earlier one.
            rootView= LayoutInflater.from(context1).inflate(R.layout.alert_dialog_layout, null);
        }
    }

}
