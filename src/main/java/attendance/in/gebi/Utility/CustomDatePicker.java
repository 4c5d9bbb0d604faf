/*
 * Turns an EditText into a date field: a tap opens a date dialog preset to today, and the picked
 * date is written back into the field through Content.convertDateDMY.
 */
package attendance.in.gebi.Utility;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;
import java.util.TimeZone;

public class CustomDatePicker implements
        View.OnClickListener,
        DatePickerDialog.OnDateSetListener{
    private int _day;
    private int _month;
    private int _year;
    EditText _editText;
    private Context _context;
    /**
     * The context must be an Activity, since the cast below throws ClassCastException otherwise.
     */
    public CustomDatePicker(Context context, EditText editText) {
        Activity _activity = (Activity) context;

        this._editText=editText;
        editText.setOnClickListener(this);
        _context= context;
    }
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        _year = year;
        // DatePicker months are zero-based, which updateDisplay corrects.
        _month = monthOfYear;
        _day = dayOfMonth;
        updateDisplay();


    }

    @Override
    public void onClick(View v) {
        // On button click show datepicker dialog
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        DatePickerDialog date = new DatePickerDialog(_context, this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        date.show();
    }


    private void updateDisplay() {
        // The string is built without zero-padding, e.g. a single-digit month stays one digit; the
        // lenient year-month-day parse in Content still accepts it because dashes separate the
        // fields.
        int month_new = _month + 1;
        String temp = _year + "-"+month_new+"-"+_day;
        _editText.setText(Content.convertDateDMY(temp));
    }
}
