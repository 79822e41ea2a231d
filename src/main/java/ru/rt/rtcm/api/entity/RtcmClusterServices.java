/*
 * JPA entity for the join row between a cluster and a service, storing both ids as plain numbers.
 * The row also records the service's install status and two flags, availability and installed.
 */
package ru.rt.rtcm.api.entity;

import api.annotations.SetStatus;
import api.enums.StatusServices;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import ru.rt.rtcm.api.entity.base.BaseEntity;

@Getter
@Setter
@Entity
@AllArgsConstructor
@NoArgsConstructor
@Table(name = "rtcm_cluster_services")
public class RtcmClusterServices extends BaseEntity {

  @Id
  @GeneratedValue(
      strategy = GenerationType.SEQUENCE,
      generator = "rtcmClusterServices")
  @SequenceGenerator(
      name = "rtcmClusterServices",
      sequenceName = "seq_rtcm_cluster_services",
      allocationSize = 1)
  private Long id;

  /**
   * These are bare ids, not mapped relations, so loading the cluster or service takes a separate
   * lookup.
   */
  @Column(name = "cluster_id")
  private Long clusterId;

  @Column(name = "services_id")
  private Long servicesId;

  /**
   * The status is stored as the enum constant's name, so renaming a constant orphans rows that
   * already use the old name.
   */
  @Column(name = "status")
  @Enumerated(EnumType.STRING)
  @SetStatus(methodName = "setStatus", clazz = StatusServices.class)
  private StatusServices status;

  /**
   * For a primitive boolean named isX, Lombok generates isX() and setX(), so here the setters are
   * setAvailability and setInstalled.
   */
  @Column(name = "is_availability")
  private boolean isAvailability;

  @Column(name = "is_installed")
  private boolean isInstalled;
}
