/*
 * JPA entity for a service in rtcm_services: its name, version, an availability flag and the
 * plugin that supplies it, which must be set.
 */
package ru.rt.rtcm.api.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import ru.rt.rtcm.api.entity.base.BaseEntity;

@Getter
@Setter
@NoArgsConstructor
@Entity
@Table(name = "rtcm_services")
public class RtcmServices extends BaseEntity {

  @Id
  @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "rtcmServices")
  @SequenceGenerator(name = "rtcmServices", sequenceName = "seq_rtcm_services", allocationSize = 1)
  private Long id;

  @Column(name = "name")
  private String name;

  @Column(name = "version")
  private String version;

  /**
   * A primitive boolean, so it is false on a new entity and a NULL column value cannot be loaded
   * into it; Lombok names its accessors isAvailability() and setAvailability().
   */
  @Column(name = "is_availability")
  private boolean isAvailability;

  @ManyToOne(optional = false)
  @JoinColumn(name = "plugin_id")
  private RtcmPlugins plugins;
}
