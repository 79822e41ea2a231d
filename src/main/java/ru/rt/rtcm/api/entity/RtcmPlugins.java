/*
 * JPA entity for a plugin row in rtcm_plugins, holding a name and a version string next to a
 * sequence-made id.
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

@Getter
@Setter
@NoArgsConstructor
@Entity
@Table(name = "rtcm_plugins")
public class RtcmPlugins extends BaseEntity {

  @Id
  @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "rtcmPlugins")
  @SequenceGenerator(name = "rtcmPlugins", sequenceName = "seq_rtcm_plugins", allocationSize = 1)
  private Long id;

  @Column(name = "name")
  private String name;

  @Column(name = "version")
  private String version;

  /**
   * Leaves id, created and updated null; the id is filled from seq_rtcm_plugins when the entity is
   * persisted, and the no-args constructor stays for JPA.
   */
  public RtcmPlugins(String name, String version) {
    this.name = name;
    this.version = version;
  }
}
