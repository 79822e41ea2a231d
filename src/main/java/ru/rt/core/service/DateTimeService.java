/*
 * Gives the current time and converts a LocalDateTime to java.util.Date.
 */
package ru.rt.core.service;

import java.time.LocalDateTime;
import java.util.Date;

public interface DateTimeService {
    LocalDateTime now();

    Date toDate(LocalDateTime localDateTime);
}
