/*
 * Starts the Spring Boot application from this package, with scheduled tasks turned on so that
 * @Scheduled methods run.
 */
package ru.rt;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.scheduling.annotation.EnableScheduling;

@SpringBootApplication
@EnableScheduling
public class RtcmApplication {

    public static void main(String[] args) {
        SpringApplication.run(RtcmApplication.class, args);
    }
}
