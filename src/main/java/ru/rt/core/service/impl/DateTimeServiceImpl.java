/*
 * Gives the current time and converts it to a Date.
 */
package ru.rt.core.service.impl;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

import org.springframework.stereotype.Service;

import ru.rt.core.service.DateTimeService;

@Service
public class DateTimeServiceImpl implements DateTimeService {

    @Override
    public LocalDateTime now() {
        return LocalDateTime.now();
    }

    @Override
    public Date toDate(LocalDateTime localDateTime) {
        // Reads the value in the server's default zone, so a server in another zone gives a
        // different instant.
        return Date.from(localDateTime.atZone(ZoneId.systemDefault()).toInstant());
    }
}
