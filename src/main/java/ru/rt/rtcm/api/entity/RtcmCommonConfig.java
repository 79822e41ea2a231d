/*
 * JPA entity for one configuration entry: a key and a long value with a description. Each entry is
 * tagged with a ConfigType and attached to some other record through a reference id and a
 * reference type. Unlike the sequence-based entities, its ids come from a database identity
 * column.
 */
package ru.rt.rtcm.api.entity;

import api.enums.config.ConfigType;
import api.enums.config.RefType;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import ru.rt.rtcm.api.entity.base.BaseEntity;

@Getter
@Setter
@Entity
@NoArgsConstructor
@AllArgsConstructor
@Table(name = "rtcm_common_config")
public class RtcmCommonConfig extends BaseEntity {

    /**
     * The database assigns the id on insert, so the id is only known after the row is written.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @Column
    private String name;

    @Column
    private String key;

    @Lob
    @Column(length = 100000)
    private String value;

    @Lob
    @Column(length = 100000)
    private String description;

    @Enumerated(EnumType.STRING)
    private ConfigType object;

    /**
     * required and displayUi are nullable Byte flags, unlike withHA, which is a primitive boolean
     * that defaults to false.
     */
    @Column
    private Byte required;

    /**
     * refId means nothing on its own. It is read together with refType to know which kind of
     * record it points to.
     */
    @Column(name = "ref_id")
    private Long refId;

    @Enumerated(EnumType.STRING)
    @Column(name = "ref_type")
    private RefType refType;

    @Column(name = "display_ui")
    private Byte displayUi;

    @Column(name = "options")
    private String options;

    @Column(name = "with_ha")
    private boolean withHA;

}
