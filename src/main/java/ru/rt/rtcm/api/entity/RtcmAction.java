/*
 * JPA entity for the rtcm_action table that stores one named action. Lombok supplies the
 * accessors, equality, a builder, and both the no-argument and all-argument constructors.
 */
package ru.rt.rtcm.api.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@Entity
@Table(name = "rtcm_action")
@NoArgsConstructor
public class RtcmAction implements Serializable {

  /**
   * With allocationSize 1, each insert takes the next value from seq_rtcm_action directly, with no
   * block of ids cached in memory.
   */
  @Id
  @GeneratedValue(
      strategy = GenerationType.SEQUENCE,
      generator = "rtcmAction")
  @SequenceGenerator(name = "rtcmAction", sequenceName = "seq_rtcm_action", allocationSize = 1)
  private Long id;

  @Column(name = "action_name")
  private String actionName;
}
