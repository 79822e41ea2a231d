package ru.rt.sources.inventory;

import lombok.Getter;
import lombok.Setter;

/**
 * Parameters of a job: the action and further named values such as the target hosts.
 */
@Getter
@Setter
public class Params extends AdditionalProperties {
    private String actions;
}
