/*
 * Maps a row of rtcm_audit_record: a sequence id, the caller's login, the class and method names,
 * the argument as text, and a timestamp.
 */
package ru.rt.rtcm.api.entity;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * One argument of a POST or DELETE call, with who made it and when.
 */
@Getter
@Setter
@NoArgsConstructor
@Entity
@Table(name = "rtcm_audit_record")
public class RtcmAuditRecord implements Serializable {

  /**
   * allocationSize 1 makes Hibernate ask seq_rtcm_audit_record for a fresh value on each insert,
   * so ids follow the sequence one by one.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "rtcmAuditRecord")
  @SequenceGenerator(name = "rtcmAuditRecord", sequenceName = "seq_rtcm_audit_record", allocationSize = 1)
  private Long id;

  @Column(name = "user_name")
  private String userName;

  @Column(name = "clazz")
  private String clazz;

  @Column(name = "method")
  private String method;

  @Column(name = "as_string")
  private String asString;

  /**
   * Stored as a local date and time, with no zone.
   */
  @Column(name = "audit_timestamp")
  private LocalDateTime auditTimestamp;
}
