/*
 * A DatePicker that, on API level 28 and lower, restyles the platform's spinner NumberPickers by
 * reflection. It looks up the internal month, day and year view ids, then gives each picker a
 * light gray 1px selection divider. It also sets both the picker's edit field and its wheel paint
 * to black. Newer releases skip this and keep the platform look.
 */
package psdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.iqiyi.passportsdk.utils.LogUtils2;

import java.lang.reflect.Field;

public class PDatePicker extends DatePicker {
    public PDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT <= 28) {
            tintPickerViews();
        }
    }

    private void tintPickerViews() {
        try {
            // The internal R$id class holds the ids of the three spinners inside the DatePicker
            // layout; getInt(null) reads those static id values.
            Class<?> id = Class.forName("com.android.internal.R$id");
            Field fieldMonth = id.getField("month");
            Field fieldDay = id.getField("day");
            Field fieldYear = id.getField("year");

            NumberPicker monthView = (NumberPicker) findViewById(fieldMonth.getInt(null));
            NumberPicker dayView = (NumberPicker) findViewById(fieldDay.getInt(null));
            NumberPicker yearView = (NumberPicker) findViewById(fieldYear.getInt(null));

            Class<?> numberPickerClazz = Class.forName("android.widget.NumberPicker");

            // Private NumberPicker fields, opened with setAccessible below so they can be read and
            // written.
            Field selectionDividerField = numberPickerClazz.getDeclaredField("mSelectionDivider");
            Field selectionDividerHeightField = numberPickerClazz.getDeclaredField("mSelectionDividerHeight");
            // EditText
            Field inputTextField = numberPickerClazz.getDeclaredField("mInputText");
            // Paint
            Field selectorWheelPaintField = numberPickerClazz.getDeclaredField("mSelectorWheelPaint");
            selectionDividerField.setAccessible(true);
            selectionDividerHeightField.setAccessible(true);
            inputTextField.setAccessible(true);
            selectorWheelPaintField.setAccessible(true);

            // One shared drawable serves as the divider for all three pickers.
            ColorDrawable drawable = new ColorDrawable(Color.LTGRAY);
            selectionDividerField.set(monthView, drawable);
            selectionDividerField.set(dayView, drawable);
            selectionDividerField.set(yearView, drawable);

            // The divider height is stored in pixels, so this makes a 1px line.
            selectionDividerHeightField.set(monthView, 1);
            selectionDividerHeightField.set(dayView, 1);
            selectionDividerHeightField.set(yearView, 1);

            // 设置显示每一项的picker中的文字颜色

            EditText monthInput = (EditText) inputTextField.get(monthView);
            EditText dayInput = (EditText) inputTextField.get(dayView);
            EditText yearInput = (EditText) inputTextField.get(yearView);

            // Black text for the centered editable value; the wheel paint below colors the values
            // drawn above and below it.
            monthInput.setTextColor(Color.BLACK);
            dayInput.setTextColor(Color.BLACK);
            yearInput.setTextColor(Color.BLACK);

            ((Paint) selectorWheelPaintField.get(monthView)).setColor(Color.BLACK);
            ((Paint) selectorWheelPaintField.get(dayView)).setColor(Color.BLACK);
            ((Paint) selectorWheelPaintField.get(yearView)).setColor(Color.BLACK);

        } catch (ClassNotFoundException e) {
            // Each lookup failure is only logged. Fields already set before the failure stay
            // applied, and the rest of the picker keeps its default look.
            LogUtils2.log("CustomDatePicker", "CustomDatePicker:%s", e.getMessage());
        } catch (NoSuchFieldException e) {
            LogUtils2.log("CustomDatePicker", "CustomDatePicker:%s", e.getMessage());
        } catch (IllegalAccessException e) {
            LogUtils2.log("CustomDatePicker", "CustomDatePicker:%s", e.getMessage());
        } catch (IllegalArgumentException e) {
            LogUtils2.log("CustomDatePicker", "CustomDatePicker:%s", e.getMessage());
        }
    }
}
