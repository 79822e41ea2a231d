/*
 * Maps a rtcm_group_roles row through JPA: a role name tied to one plugin and one service, plus
 * availability and required flags, an options string and a sequence-generated key.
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

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import ru.rt.rtcm.api.entity.base.BaseEntity;

@Entity
@Table(name = "rtcm_group_roles")
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@ToString
public class RtcmGroupRoles extends BaseEntity {
    /**
     * With allocationSize 1 the provider takes one value from seq_rtcm_group_roles per insert
     * instead of reserving a block of ids in memory.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "rtcmGroupRoles")
    @SequenceGenerator(name = "rtcmGroupRoles", sequenceName = "seq_rtcm_group_roles", allocationSize = 1)
    private Long id;

    @Column(name = "role")
    private String role;

    /**
     * Both associations are non-optional, so plugin_id and services_id must be set before the row
     * is persisted.
     */
    @ManyToOne(optional = false)
    @JoinColumn(name = "plugin_id")
    private RtcmPlugins plugins;

    @ManyToOne(optional = false)
    @JoinColumn(name = "services_id")
    private RtcmServices services;

    /**
     * Lombok names the accessors isAvailability() and setAvailability() for this primitive field,
     * which starts as false on a new instance.
     */
    @Column(name = "is_availability")
    private boolean isAvailability;

    @Column(name = "required")
    private boolean required;

    @Column(name = "options")
    private String options;
}
