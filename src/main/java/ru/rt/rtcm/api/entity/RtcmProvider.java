/*
 * JPA entity for rtcm_provider holding only a sequence-made id and a name, plus the created and
 * updated times from BaseEntity.
 */
package ru.rt.rtcm.api.entity;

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

import ru.rt.rtcm.api.entity.base.BaseEntity;

/**
 * Where the hosts of a cluster live: local machines or a cloud.
 */
@Getter
@Setter
@NoArgsConstructor
@Entity
@Table(name = "rtcm_provider")
public class RtcmProvider extends BaseEntity {

  /**
   * Ids come one at a time from seq_rtcm_provider, since allocationSize is 1.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "rtcmProvider")
  @SequenceGenerator(name = "rtcmProvider", sequenceName = "seq_rtcm_provider", allocationSize = 1)
  private Long id;

  @Column(name = "name")
  private String name;
}
