// Stand-in for Android-PickerView 4.1.x (not served on Maven Central): a picker over one list of options, or two linked lists (the second level's list follows the first level's choice), that hands the chosen positions to its OnOptionsSelectListener.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.zennolio.usee.module_work.countrypicker.bean.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private List<T> options1Items;
    private List<List<T>> options2Items;

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        contentContainer.addView(createTitleBar(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData(v);
                dismiss();
            }
        }));
        LinearLayout row = createWheelRow(contentContainer);
        wheel1 = createWheel(row);
        wheel2 = createWheel(row);
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillSecondLevel();
            }
        });
        fill(wheel1, null);
        wheel2.setVisibility(View.GONE);
    }

    /**
     * options1Items: the first level; options2Items (may be null): for each first-level option,
     * its list of second-level options.
     */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        fill(wheel1, options1Items);
        wheel2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        fillSecondLevel();
    }

    private void fillSecondLevel() {
        if (options2Items == null) {
            return;
        }
        int index = wheel1.getValue();
        fill(wheel2, index < options2Items.size() ? options2Items.get(index) : null);
    }

    /**
     * Shows the items' texts on the wheel (getPickerViewText() of the app's IPickerViewData items,
     * else toString()), keeping its position where the new list allows.
     */
    private void fill(NumberPicker wheel, List<T> items) {
        int size = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(size, 1)];
        texts[0] = "";
        for (int i = 0; i < size; i++) {
            T item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        int value = Math.min(wheel.getValue(), texts.length - 1);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(value);
    }

    private void returnData(View clickView) {
        if (mPickerOptions.optionsSelectListener != null) {
            int options2 = options2Items == null ? 0 : wheel2.getValue();
            mPickerOptions.optionsSelectListener.onOptionsSelect(wheel1.getValue(), options2, 0, clickView);
        }
    }
}
