/*
 * A ViewGroup that builds a row of one-character edit boxes from XML attributes, with an optional
 * divider view at a set index, and reports the joined text once every box is filled. The
 * constructor reads the attributes and then calls initViews, which inflates the children.
 * onMeasure sizes the group from the first child, and onLayout positions the children itself. A
 * shared TextWatcher moves focus to the first empty box and checks for completion. A shared
 * delete-key listener clears the last filled box and focuses it.
 */
package com.torleren.ferrari.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.esim.helper.UiUtil
import com.torleren.ferrari.R.styleable
import com.torleren.redteago.R

class VerificationCodeInput : ViewGroup {
    interface Listener {
        fun onComplete(content: String)
    }
    private val TYPE_PASSWORD = "password"

    private val TAG = "VerificationCodeInput"
    // 设置边框数量
    private var mBox = 6

    /**
     * Pixel defaults, used only when the codeBoxWidth or codeBoxHeight attribute is absent.
     */
    private var mBoxWidth = 120
    private var mBoxHeight = 120

    // 左右 View 的间距
    private var mChildHPadding = 14
    private var mChildVPadding = 14

    // 输入类型
    private var mInputType: String? = "password"

    // 是否展示分割线
    private var mDividingShow: Boolean? = false
    // 分割线设置
    private var mDividingIndex = 3
    private var mDividingMargin = 0
    private var mDividingHeight = 0
    private var mDividingWidth = 0

    private var mBoxBgFocus: Drawable? = null
    private var mBoxBgNormal: Drawable? = null
    private var mDividingBg: Drawable? = null

    /**
     * Receives the concatenated box contents, in child order, each time every box holds a
     * character.
     */
    var mCompleteListener: ((String) -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        // The typed-array reads below overwrite these three values, each with its own default.
        mDividingMargin = UiUtil.dpToPxFloat(context, 1.5f)

        mDividingHeight = UiUtil.dpToPxFloat(context, 2f)
        mDividingWidth = UiUtil.dpToPxFloat(context, 12f)

        // Attributes are read through the generated styleable index constants.
        val array = context.obtainStyledAttributes(attrs, styleable.VerificationCodeInput)

        // Without the attribute there are 4 boxes, not the field's initial 6.
        mBox = array.getInt(styleable.VerificationCodeInput_codeBoxCount, 4)
        mChildHPadding = array.getDimension(styleable.VerificationCodeInput_codeChildHPadding, 0f).toInt()
        mChildVPadding = array.getDimension(styleable.VerificationCodeInput_codeChildVPadding, 0f).toInt()
        mBoxBgFocus = array.getDrawable(styleable.VerificationCodeInput_codeBoxBackgroundFocus)
        mBoxBgNormal = array.getDrawable(styleable.VerificationCodeInput_codeBoxBackgroundNormal)
        mInputType = array.getString(styleable.VerificationCodeInput_codeInputType) ?: ""
        mBoxWidth = array.getDimension(styleable.VerificationCodeInput_codeBoxWidth, mBoxWidth.toFloat()).toInt()
        mBoxHeight = array.getDimension(styleable.VerificationCodeInput_codeBoxHeight, mBoxHeight.toFloat()).toInt()
        mDividingShow = array.getBoolean(styleable.VerificationCodeInput_codeDividerShow, false)
        mDividingIndex = array.getInteger(styleable.VerificationCodeInput_codeDividerIndex, 3)
        mDividingMargin = array.getDimension(styleable.VerificationCodeInput_codeDividerMargin, UiUtil.dpToPxFloat(context, 2f).toFloat()).toInt()
        mDividingBg = array.getDrawable(styleable.VerificationCodeInput_codeDividerBackground)
        mDividingWidth = array.getDimension(styleable.VerificationCodeInput_codeDividerWidth, UiUtil.dpToPxFloat(context, 2f).toFloat()).toInt()
        mDividingHeight = array.getDimension(styleable.VerificationCodeInput_codeDividerHeight, UiUtil.dpToPxFloat(context, 12f).toFloat()).toInt()

        //分割线
        if (mDividingIndex <= 0 || mDividingIndex >= mBox) {
            mDividingIndex = 3
        }
        // initViews reads the fields set above, so it must run after they are assigned.
        initViews()
        array.recycle()
    }

    /**
     * Child layout params from XML are parsed as LinearLayout params, the same type the boxes and
     * divider get in code.
     */
    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        return LinearLayout.LayoutParams(context, attrs)
    }

    /**
     * Children sit side by side at (width + mChildHPadding) * i. With a divider, the divider slot
     * and every later slot are shifted. For example, with width 120, padding 14, margin 3, divider
     * width 6 and index 3, the divider spans 405 to 411 and slot 4 starts at 3 * 134 + 6 + 6 + 14
     * = 428.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        Log.d(VerificationCodeInput::class.java.name, "onLayout")
        val childCount = childCount
        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            childView.visibility = View.VISIBLE
            val width = childView.measuredWidth
            val height = childView.measuredHeight
            var childLeft = (width + mChildHPadding) * i
            var childRight = childLeft + width
            var childTop = mChildVPadding
            var childBottom = childTop + height
            if (mDividingShow == true) {
                if (i == mDividingIndex) {
                    childLeft = (mBoxWidth + mChildHPadding) * i + mDividingMargin
                    childRight = childLeft + mDividingWidth
                    // The divider is centered vertically within the larger box side; for a 120 px
                    // box and a 24 px divider, its top is 48.
                    childTop = (Math.max(mBoxHeight, mBoxWidth) - height) / 2
                    childBottom = childTop + height
                } else if (i > mDividingIndex) {
                    childLeft = (i - 1) * (width + mChildHPadding) + mDividingMargin * 2 + mDividingWidth + mChildHPadding
                    childRight = childLeft + width
                    childTop = mChildVPadding
                    childBottom = childTop + height
                }
            }
            childView.layout(childLeft, childTop, childRight, childBottom)
        }
    }

    /**
     * Children are measured first, and the group size is then derived from child 0. Child 0 is
     * always a box, because the divider index is at least 1.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        Log.d(VerificationCodeInput::class.java.name, "onMeasure")
        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i)
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
        }
        // With no children, the size measured by super is kept.
        if (count > 0) {
            var width = 0
            var height = 0
            val childView = getChildAt(0)
            val childHeight = childView.measuredHeight
            val childWidth = childView.measuredWidth
            height = childHeight + mChildVPadding * 2
            // By now mBox includes the divider slot, if there is one. For example, 6 boxes of 120
            // px plus a divider give mBox 7 and a width of 134 * 6 + 2 * 3 + 6 = 816 with margin 3
            // and divider width 6.
            width = childWidth * mBox + mChildHPadding * (mBox - 1)
            setMeasuredDimension(resolveSize(if (mDividingShow == true) (childWidth + mChildHPadding) * (mBox - 1) + mDividingMargin * 2 + mDividingWidth else width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
        }
    }

    /**
     * Inflates the divider layout, sizes its inner view from the divider fields, and inserts that
     * view at slot i with id i.
     */
    private fun addDividingView(inflater: LayoutInflater, i: Int) {
        val parent = inflater.inflate(R.layout.layout_dividing_line, null, false)
        val divider = parent.findViewById<View>(R.id.viewDividing)
        val params = LinearLayout.LayoutParams(mDividingWidth, mDividingHeight)
        params.leftMargin = mDividingMargin
        params.rightMargin = mDividingMargin
        params.gravity = Gravity.CENTER
        divider.background = mDividingBg
        divider.layoutParams = params
        divider.id = i
        addView(divider, i)
    }

    /**
     * Inflates one box and sets its size, margins, key listener, focus-driven background and
     * watcher. Only the box at slot 0 requests focus when created.
     */
    private fun addEditTextView(inflater: LayoutInflater, i: Int, deleteKeyListener: OnKeyListener, textWatcher: TextWatcher) {
        val parent = inflater.inflate(R.layout.layout_edit_view, null, false)
        val box = parent.findViewById<PromotionReddemCodeEditText>(R.id.editText)
        val params = LinearLayout.LayoutParams(mBoxWidth, mBoxHeight)
        params.bottomMargin = mChildVPadding
        params.topMargin = mChildVPadding
        params.leftMargin = mChildHPadding
        params.rightMargin = mChildHPadding
        params.gravity = Gravity.CENTER
        box.setOnKeyListener(deleteKeyListener)
        setBg(box, false)
        if (i == 0) {
            box.isFocusable = true
            box.isFocusableInTouchMode = true
            box.requestFocus()
        }
        box.onFocusChangeListener = OnFocusChangeListener { view, hasFocus -> setBg(box, hasFocus ) }
        box.setTextColor(Color.BLACK)
        box.layoutParams = params
        box.gravity = Gravity.CENTER
        // The one-character limit means each box contributes exactly one character to the final
        // code.
        box.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(1))
        box.id = i
        box.setEms(1)
        box.addTextChangedListener(textWatcher)
        addView(box, i)
    }

    private fun initViews() {
        val textWatcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Clearing a box, as backFocus does, produces empty text and therefore neither
                // moves focus nor commits.
                if (s.isNotEmpty()) {
                    focus()
                    checkAndCommit()
                }
            }
        }
        // Acts only on ACTION_DOWN, so one press steps back once. Returning false lets the box
        // still handle the key normally.
        val deleteKeyListener = OnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    backFocus()
                }
            }
            false
        }
        // The divider takes a slot of its own. For example, 6 boxes with the divider at 3 give 7
        // slots: boxes at 0 to 2 and at 4 to 6.
        mBox = if (mDividingShow == true) mBox + 1 else mBox
        for (i in 0 until mBox) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            if (mDividingShow == true) {
                if (i == mDividingIndex) {
                    addDividingView(inflater, i)
                } else {
                    addEditTextView(inflater, i, deleteKeyListener, textWatcher)
                }
            } else {
                addEditTextView(inflater, i, deleteKeyListener, textWatcher)
            }
        }
    }

    /**
     * Scans children from last to first and clears the first box found that holds a character,
     * then focuses it. The box cleared is the last filled box, whichever box had focus; for
     * example, with contents "1", "2", "", the "2" is cleared.
     */
    private fun backFocus() {
        var box: PromotionReddemCodeEditText? = null
        var i = childCount - 1
        while (i > -1) {
            val childAt = getChildAt(i)
            if (childAt is PromotionReddemCodeEditText) {
                box = childAt
            }
            if (box != null && box.text != null && box.text!!.length == 1) {
                box.requestFocus()
                if (box.text != null) {
                    box.text!!.clear()
                }
                box.setSelection(0)
                return
            }
            i--
        }
    }

    /**
     * Focuses the first empty box from the left; when every box is filled, focus stays where it
     * is.
     */
    private fun focus() {
        val count = childCount
        var box: PromotionReddemCodeEditText? = null
        for (i in 0 until count) {
            val childAt = getChildAt(i)
            if (childAt is PromotionReddemCodeEditText) {
                box = childAt
            }
            if (box != null && box.text != null && box.text!!.isEmpty()) {
                box.requestFocus()
                return
            }
        }
    }

    /**
     * Concatenates box texts in child order and skips the divider. It stops at the first empty
     * box, so the listener fires only when all boxes are filled, including after an edit to a box
     * while all others are full.
     */
    private fun checkAndCommit() {

        var i = 0
        var complete = true
        val count = childCount
        val builder = StringBuilder()
        while (i < count) {
            if (getChildAt(i) is PromotionReddemCodeEditText) {
                val box = getChildAt(i) as PromotionReddemCodeEditText
                val content = box.text.toString()
                if (TextUtils.isEmpty(content)) {
                    complete = false
                    break
                } else {
                    builder.append(content)
                }
            }
            i++
        }
        Log.d(TAG, "checkAndCommit:$builder")
        if (complete && mCompleteListener != null) {
            mCompleteListener!!.invoke(builder.toString())
        }
    }

    private fun setBg(box: PromotionReddemCodeEditText, isFocus: Boolean) {
        // If the drawable for the requested state is null, the box keeps its current background.
        if (mBoxBgNormal != null && !isFocus) {
            box.background = mBoxBgNormal
        } else if (mBoxBgFocus != null && isFocus) {
            box.background = mBoxBgFocus
        }
    }

    /**
     * Only the children are toggled; super is not called, so the group's own enabled flag does not
     * change.
     */
    override fun setEnabled(enabled: Boolean) {
        val count = childCount
        for (i in 0 until count) {
            val childAt = getChildAt(i)
            childAt.isEnabled = enabled
        }
    }

}
