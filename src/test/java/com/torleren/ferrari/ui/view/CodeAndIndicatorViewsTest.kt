/*
 * Drives three custom widgets through a context themed with AppTheme. VerificationCodeInput builds
 * one EditText per box from the codeBoxCount attribute and passes the joined digits to
 * mCompleteListener once every box holds one. PageIndicatorContainer keeps one PageIndicator per
 * image and marks the current one selected. The local AlertDialog.Builder can show its dialog
 * again after a dismissal.
 */
package com.torleren.ferrari.ui.view

import android.app.Activity
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.widget.EditText
import com.torleren.ferrari.ui.main.PageIndicator
import com.torleren.ferrari.ui.main.PageIndicatorContainer
import com.torleren.redteago.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CodeAndIndicatorViewsTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    @Test
    fun codeInputReportsTheCodeOnceEveryBoxIsFilled() {
        // The box count arrives in an attribute set, as it would from a layout. The boxes exist
        // right after construction, so the count is read in the constructor.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.codeBoxCount, "6").build()
        val input = VerificationCodeInput(context, attrs)
        var code: String? = null
        input.mCompleteListener = { code = it }
        val boxes = (0 until input.childCount).map { input.getChildAt(it) as EditText }
        assertEquals(6, boxes.size)

        "12345".forEachIndexed { i, c -> boxes[i].setText(c.toString()) }
        assertNull(code)
        boxes[5].setText("6")
        assertEquals("123456", code)

        // delete clears the last filled box, and typing again completes a new code
        boxes[5].dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        assertEquals("", boxes[5].text.toString())
        boxes[5].setText("9")
        // The listener fires again for the edited code, so it can be called more than once for the
        // same input.
        assertEquals("123459", code)
    }

    @Test
    fun indicatorContainerMovesTheSelection() {
        val container = PageIndicatorContainer(context, null)
        container.setImageList(listOf("a", "b", "c"))
        // The children are the dots, one per image, in list order.
        val dots = (0 until container.childCount).map { container.getChildAt(it) as PageIndicator }
        assertEquals(3, dots.size)
        assertEquals(PageIndicator.Status.SELECTED, dots[0].status)

        container.setCurrentIndex(2)
        assertEquals(PageIndicator.Status.UNSELECTED, dots[0].status)
        assertEquals(PageIndicator.Status.SELECTED, dots[2].status)

        container.setImageList(listOf("a", "b"))  // a shorter list starts again at its first dot
        container.setCurrentIndex(1)
        assertEquals(PageIndicator.Status.SELECTED, (container.getChildAt(1) as PageIndicator).status)
        container.setImageList(emptyList())
        assertEquals(0, container.childCount)
    }

    @Test
    fun alertDialogBuilderShowsItsDialogAgain() {
        Robolectric.buildActivity(Activity::class.java).setup().use {
            // show returns the dialog it displays. A second show after dismiss must return a
            // showing dialog, so the builder can be shown repeatedly.
            val builder = AlertDialog.Builder(it.get()).setMessage("Saved").setPositiveButton(R.string.ok, null)
            builder.show().dismiss()
            assertTrue(builder.show().isShowing)
        }
    }
}
