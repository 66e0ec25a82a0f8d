/*
 * Checks how TimeUtils.toFormattedTime formats milliseconds as padded fields.
 */
package com.obtetia.Birthdaysongwithname;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeUtilsTest {

    @Test
    public void showsHoursOnlyWhenThereAreAny() {
        // 3725000 ms is 1 h 2 min 5 s, so it shows three fields, while 65000 ms has no hour field.
        assertEquals("01:02:05", TimeUtils.toFormattedTime(3725000));
        assertEquals("01:05", TimeUtils.toFormattedTime(65000));
    }
}
