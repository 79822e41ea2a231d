/*
 * Maps rtcm_config_history: a sequence id, plain id columns for the config key, the cluster and
 * the owning object, and the value as text. These ids are numbers, not JPA relations.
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
 * One saved value of a common config key for a cluster and the object it belongs to.
 */
@Getter
@Setter
@NoArgsConstructor
@Entity
@Table(name = "rtcm_config_history")
public class RtcmConfigHistory extends BaseEntity {

  /**
   * allocationSize 1 keeps each new id equal to the next value of seq_rtcm_config_history.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "rtcmConfigHistory")
  @SequenceGenerator(name = "rtcmConfigHistory", sequenceName = "seq_rtcm_config_history", allocationSize = 1)
  private Long id;

  @Column(name = "common_config_id")
  private Long commonConfigId;

  @Column(name = "cluster_id")
  private Long clusterId;

  @Column(name = "ref_id")
  private Long refId;

  /**
   * Every value is kept as a string, whatever its kind.
   */
  @Column(name = "value")
  private String value;
}
