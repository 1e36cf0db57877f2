/*
 * Base for bottom sheets that build their own BottomSheetDialog around a layout supplied by the
 * subclass. onCreateDialog inflates the layout, adds the navigation bar height to its bottom
 * padding and runs the subclass hooks. It then sets the layout as the dialog content and takes the
 * BottomSheetBehavior from the layout's parent container. Finally it applies the expanded state,
 * hideability and the height from getHeight. rootView and behavior are only valid once
 * onCreateDialog has run; close relies on behavior for its animated path.
 */
package com.torleren.ferrari.ui.view

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController
import androidx.annotation.LayoutRes
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.torleren.redteago.R
import app.esim.helper.UiUtil

/**
 * 思路为：
 * 1. 让 BottomSheetDialogFragment 显示 BottomSheetDialog
 * 2. 创建 BottomSheetDialog，把 layout 填入
 * 3. 获取 layout 的父亲，即 BottomSheetContainer
 * 4. 让 BottomSheetContainer 的 behavior 和 BottomSheetDialog 关联
 * 通过 behavior 中设置 state
 *
 */
abstract class BaseBottomSheetFragment : BottomSheetDialogFragment() {
    /**
     * Kept alongside the framework's own dialog so that isShowing can check the instance this
     * class built.
     */
    private var dialog: BottomSheetDialog? = null
    /**
     * Assigned in onCreateDialog; reading it before then throws.
     */
    lateinit var rootView: View
    var behavior: BottomSheetBehavior<View>? = null
        private set

    @LayoutRes
    abstract fun getLayoutResId(): Int

    abstract fun initView(rootView: View?)

    /**
     * Used as the layout-params height of rootView once it sits in the sheet container.
     */
    abstract fun getHeight(): Int

    /**
     * Subclasses return true to open the sheet expanded, with collapsed skipped.
     */
    open fun isStateExpanded(): Boolean {
        return false
    }

    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
    }

    fun isShowing(): Boolean {
        return dialog != null && dialog!!.isShowing
    }

    /**
     * The animated path hides the sheet through behavior, which works because isHideable is set
     * true, and does nothing while behavior is null; the other path dismisses at once.
     */
    fun close(animated: Boolean) {
        if (animated) {
            if (behavior != null) {
                behavior!!.state = BottomSheetBehavior.STATE_HIDDEN
            }
        } else {
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without a context, the default dialog from the superclass is returned instead.
        val context = context ?: return super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
        rootView = View.inflate(context, getLayoutResId(), null)
        rootView.setPadding(rootView.paddingLeft, rootView.paddingTop,
            rootView.paddingRight, rootView.paddingBottom + UiUtil.getNavBarHeight(context))
        initView(rootView)
        // Both hooks run before setContentView, so they see rootView while it still has no parent.
        resetView()
        dialog?.setContentView(rootView)
        // rootView 的 parent 即 BottomSheetContainer
        var p = rootView.parent as View
        behavior = BottomSheetBehavior.from(p)
        if (isStateExpanded()) {  //判断是否需要全屏展示
            behavior?.state = BottomSheetBehavior.STATE_EXPANDED
            behavior?.skipCollapsed = true
        }
        behavior?.isHideable = true
        val params = rootView.layoutParams
        // The height is set after attaching because the layout params now belong to the sheet
        // container.
        params.height = getHeight()
        rootView.layoutParams = params
        p = rootView.parent as View
        p.setBackgroundColor(Color.TRANSPARENT)
        // Light navigation bar appearance needs API 30 (R) or later and is skipped below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            dialog?.window?.insetsController?.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS)
        }
        return dialog ?: (super.onCreateDialog(savedInstanceState) as BottomSheetDialog)
    }

    open fun resetView() {}

    override fun onDestroy() {
        super.onDestroy()
        // Acts only if onCreateDialog set rootView and attached it to a parent.
        if (!::rootView.isInitialized) return
        val parent = rootView.parent as? ViewGroup
        parent?.removeView(rootView)
    }
}
