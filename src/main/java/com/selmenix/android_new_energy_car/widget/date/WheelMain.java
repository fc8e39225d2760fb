package com.selmenix.android_new_energy_car.widget.date;

/**
 * Holder of the date wheels of the rental time picker. RentCarActivity keeps a field of this type
 * but picks its times with the DateTimePicker2 wheels, so nothing of it is used yet.
 */
public class WheelMain {
}
