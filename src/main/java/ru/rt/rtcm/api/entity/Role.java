/*
 * Maps a row of rtcm_role: a sequence-generated id and a role name stored as its enum constant's
 * text.
 */
package ru.rt.rtcm.api.entity;

import api.enums.users.RolesUser;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Equality and hash code use only the id, so two unsaved roles with null ids count as equal.
 */
@Getter
@Setter
@NoArgsConstructor
@ToString
@EqualsAndHashCode(of = "id")
@Entity
@Table(name = "rtcm_role")
public class Role implements Serializable {

  @Id
  @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "rtcmRole")
  @SequenceGenerator(name = "rtcmRole", sequenceName = "seq_rtcm_role", allocationSize = 1)
  private Long id;

  /**
   * The stored text must match a RolesUser constant. JwtUserFactory uses that name as the
   * authority, and JwtToken uses it as the roles claim.
   */
  @Enumerated(EnumType.STRING)
  @Column(name = "name")
  private RolesUser name;
}
