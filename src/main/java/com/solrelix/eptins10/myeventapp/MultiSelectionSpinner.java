/*
 * Spinner that lets the user tick several items in a dialog and shows the ticked ones as one
 * comma-joined line. items and selected are index-aligned arrays: setItems replaces both, and
 * setSelection rebuilds selected. performClick edits a copy that replaces selected only on OK,
 * after which the listener gets the chosen indices and strings. The backing adapter holds one row,
 * the joined text.
 */
package com.solrelix.eptins10.myeventapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectionSpinner extends Spinner {

    public interface OnMultipleItemsSelectedListener {
        void selectedIndices(List<Integer> indices);

        void selectedStrings(List<String> strings);
    }

    private String[] items = new String[0];
    /**
     * Always as long as items after setItems or setSelection; both arrays start empty.
     */
    private boolean[] selected = new boolean[0];
    private OnMultipleItemsSelectedListener listener;
    private ArrayAdapter<String> simpleAdapter;

    public MultiSelectionSpinner(Context context) {
        super(context);
        init(context);
    }

    public MultiSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        simpleAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);
        // Set once here; showSelection only rewrites its single row.
        super.setAdapter(simpleAdapter);
    }

    public void setListener(OnMultipleItemsSelectedListener listener) {
        this.listener = listener;
    }

    public void setItems(List<String> list) {
        items = list.toArray(new String[list.size()]);
        // New items clear every earlier selection.
        selected = new boolean[items.length];
        showSelection();
    }

    public void setSelection(int[] indices) {
        // Sized from the current items, so setItems must come first, and out-of-range indices are
        // skipped. Items {A,B,C} with indices {0,2,5} select A and C and show "A, C".
        selected = new boolean[items.length];
        for (int index : indices) {
            if (index >= 0 && index < items.length) {
                selected[index] = true;
            }
        }
        showSelection();
    }

    @Override
    public boolean performClick() {
        // Ticks go to a clone, so Cancel leaves selected unchanged.
        final boolean[] checked = selected.clone();
        new AlertDialog.Builder(getContext())
                .setMultiChoiceItems(items, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selected = checked;
                        // The summary row is refreshed before the listener is told.
                        showSelection();
                        if (listener != null) {
                            listener.selectedIndices(getSelectedIndices());
                            listener.selectedStrings(getSelectedStrings());
                        }
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
        // super.performClick is never called, so the standard dropdown does not open; true marks
        // the click as handled.
        return true;
    }

    private List<Integer> getSelectedIndices() {
        List<Integer> indices = new ArrayList<Integer>();
        for (int i = 0; i < items.length; i++) {
            if (selected[i]) {
                indices.add(i);
            }
        }
        return indices;
    }

    private List<String> getSelectedStrings() {
        List<String> strings = new ArrayList<String>();
        for (int i : getSelectedIndices()) {
            strings.add(items[i]);
        }
        return strings;
    }

    private void showSelection() {
        simpleAdapter.clear();
        simpleAdapter.add(TextUtils.join(", ", getSelectedStrings()));
    }
}
