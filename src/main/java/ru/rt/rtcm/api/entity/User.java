/*
 * JPA entity for an account in rtcm_user with its login name, password, photo, status and roles.
 * The roles are held through the rtcm_user_roles join table by user_id and role_id. Instances come
 * from the builder, the full constructor or the empty one JPA needs.
 */
package ru.rt.rtcm.api.entity;

import api.enums.users.UserStatus;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import ru.rt.rtcm.api.entity.base.BaseEntity;

/**
 * toString leaves the password out. Through the builder, roles starts as an empty HashSet unless
 * set. The all-args constructor takes id, username, password, photo, userStatus and roles in that
 * order, but not the BaseEntity times.
 */
@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
@ToString(exclude = "password")
@Entity
@Table(name = "rtcm_user")
public class User extends BaseEntity {

  @Id
  @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "rtcmUser")
  @SequenceGenerator(name = "rtcmUser", sequenceName = "seq_rtcm_user", allocationSize = 1)
  private Long id;

  @Column(name = "username", nullable = false, unique = true)
  private String username;

  @Column(name = "password")
  private String password;

  @Column(name = "photo")
  private String photo;

  @Enumerated(EnumType.STRING)
  @Column(name = "user_status")
  private UserStatus userStatus;

  // Eager: the token filter reads the roles outside any session.
  @ManyToMany(fetch = FetchType.EAGER)
  @JoinTable(name = "rtcm_user_roles",
      joinColumns = @JoinColumn(name = "user_id"),
      inverseJoinColumns = @JoinColumn(name = "role_id"))
  @Builder.Default
  private Set<Role> roles = new HashSet<>();
}
