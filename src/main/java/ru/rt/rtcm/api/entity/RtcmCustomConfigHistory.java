/*
 * Maps rtcm_custom_config_history: a sequence id, plain id columns for the common config, the
 * cluster and the owning object, and the key's name, value, kind and description.
 */
package ru.rt.rtcm.api.entity;

import api.enums.config.ConfigType;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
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
 * A key that a user added to a custom group of a common config.
 */
@Getter
@Setter
@NoArgsConstructor
@Entity
@Table(name = "rtcm_custom_config_history")
public class RtcmCustomConfigHistory extends BaseEntity {

  @Id
  @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "rtcmCustomConfigHistory")
  @SequenceGenerator(name = "rtcmCustomConfigHistory", sequenceName = "seq_rtcm_custom_config_history", allocationSize = 1)
  private Long id;

  @Column(name = "common_config_id")
  private Long commonConfigId;

  @Column(name = "cluster_id")
  private Long clusterId;

  /**
   * A plain number, not a relation, so nothing here checks that it points at an existing row.
   */
  @Column(name = "ref_id")
  private Long refId;

  @Column(name = "config_name")
  private String configName;

  @Column(name = "value")
  private String value;

  /**
   * Saved as the ConfigType constant's name, so renaming a constant leaves older rows unreadable.
   */
  @Enumerated(EnumType.STRING)
  @Column(name = "object")
  private ConfigType object;

  @Column(name = "description")
  private String description;
}
