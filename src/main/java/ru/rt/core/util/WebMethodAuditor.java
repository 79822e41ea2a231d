/*
 * Records audit rows for web write operations. After any method annotated with PostMapping or
 * DeleteMapping outside RtcmAccessController finishes, whether it returns or throws, the aspect
 * saves one RtcmAuditRecord per method argument with the user, declaring class, method name,
 * argument text and current time.
 */
package ru.rt.core.util;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;
import org.springframework.ui.ExtendedModelMap;
import org.springframework.web.bind.ServletRequestDataBinder;

import ru.rt.core.security.jwt.JwtUser;
import ru.rt.core.service.DateTimeService;
import ru.rt.repository.RtcmAuditRepository;
import ru.rt.rtcm.api.entity.RtcmAuditRecord;

@Aspect
@Component
public class WebMethodAuditor {

    private final RtcmAuditRepository rtcmAuditRepository;
    private final DateTimeService dateTimeService;

    public WebMethodAuditor(final RtcmAuditRepository rtcmAuditRepository, DateTimeService dateTimeService) {
        this.rtcmAuditRepository = rtcmAuditRepository;
        this.dateTimeService = dateTimeService;
    }

    @After(
            "!execution(* ru.rt.controller.RtcmAccessController.*(..))" +
                    "&& (" +
                    "execution(@org.springframework.web.bind.annotation.PostMapping * *(..))" +
                    " || @annotation(org.springframework.web.bind.annotation.DeleteMapping)" +
                    ")"
    )
    public void beforeWebMethodExecution(final JoinPoint joinPoint) {
        final Object[] args = joinPoint.getArgs();
        final String methodName = joinPoint.getSignature().getName();
        // The current authentication's principal must be a JwtUser for this cast to succeed; a
        // null username skips auditing entirely.
        final JwtUser principal = (JwtUser) SecurityContextHolder.getContext().getAuthentication().getPrincipal();
        if (principal.getUsername() != null) {
            for (final Object arg : args) {
                // avoid non-routine or extra audits
                boolean doInspect = !(arg instanceof ServletRequestDataBinder);
                // Binders and model maps are framework arguments rather than request data, so they
                // produce no record; e.g. a method taking a DTO and an ExtendedModelMap yields one
                // record.
                if (arg instanceof ExtendedModelMap)
                    doInspect = false;
                if (doInspect) {
                    final RtcmAuditRecord auditRecord = new RtcmAuditRecord();
                    auditRecord.setUserName(principal.getUsername());
                    auditRecord.setClazz(joinPoint.getSourceLocation().getWithinType().getCanonicalName());
                    auditRecord.setMethod(methodName);
                    // A null argument is still recorded, as the text "null".
                    auditRecord.setAsString(String.valueOf(arg));
                    auditRecord.setAuditTimestamp(dateTimeService.now());
                    // Each qualifying argument is saved separately, so one call can write several
                    // rows.
                    rtcmAuditRepository.save(auditRecord);
                }
            }
        }
    }
}
