package ru.rt.rtcm.api.dto;

import java.util.Objects;

import javax.validation.constraints.NotNull;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Класс - описатель для хранения экшнов и их применения к сервисам или хостам
 */

@Setter
@Getter
@ToString
public class RtcmActionUiDto {

    /**
     * ID экшена
     */
    private Long actionId;
    /**
     * ID плагина, из которого экшн подгружается
     */
    @NotNull
    private Long pluginId;
    /**
     * Имя действия
     */
    private String name;
    /**
     * Иконка действия
     */
    private String icon;

    /**
     * Конструктор с 2 аргументами
     * @param actionId в :{@link #actionId}
     * @param name     в :{@link #name}
     */
    public RtcmActionUiDto(final Long actionId, final String name) {
        // pluginId stays null here, so a bean validator rejects the object on @NotNull until
        // setPluginId is called.
        this.actionId = actionId;
        this.name = name;
    }

    /**
     * Конструктор с 4 аргументами
     * @param actionId в :{@link #actionId}
     * @param pluginId в :{@link #pluginId}
     * @param name     в :{@link #name}
     * @param icon     в :{@link #icon}
     */
     public RtcmActionUiDto(final Long actionId, final Long pluginId, final String name, final String icon) {
         this.actionId = actionId;
         this.pluginId = pluginId;
         this.name = name;
         this.icon = icon;
     }

    /**
     * Проверка на равенство объектов
     *
     * @param o объект
     * @return результат сравнения
     */
    @Override
    public boolean equals(final Object o) {
        // Equality uses actionId, pluginId and name only, so two actions differing just by icon
        // are equal. hashCode hashes the same three fields, and they must stay in step.
        if (this == o) return true;
        // Comparing with getClass() means an instance of a subclass is never equal to an instance
        // of this class.
        if (o == null || getClass() != o.getClass()) return false;

        final RtcmActionUiDto that = (RtcmActionUiDto) o;

        return Objects.equals(actionId, that.actionId) &&
                Objects.equals(pluginId, that.pluginId) &&
                Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(actionId, pluginId, name);
    }

    public RtcmActionUiDto() { }

    /**
     * @return {@link #actionId}
     */
    public Long getActionId() {
        // These hand-written accessors take the place of the ones @Getter and @Setter would
        // generate. Lombok skips any method that already exists.
        return actionId;
    }
    /**
     * @return {@link #pluginId}
     */
    public Long getPluginId() {
        return pluginId;
    }
    /**
     * @return {@link #name}
     */
    public String getName() {
        return name;
    }
    /**
     * @return {@link #icon}
     */
    public String getIcon() {
        return icon;
    }

    /**
     *
     * @param actionId ID экшена
     */
    public void setActionId(final Long actionId) {
        this.actionId = actionId;
    }
    /**
     *
     * @param pluginId ID плагина, для которого данный действие описано
     */
    public void setPluginId(final Long pluginId) {
        this.pluginId = pluginId;
    }
    /**
     *
     * @param name Имя действия
     */
    public void setName(final String name) {
        this.name = name;
    }
    /**
     *
     * @param icon Иконка действия
     */
    public void setIcon(final String icon) {
        this.icon = icon;
    }

}
