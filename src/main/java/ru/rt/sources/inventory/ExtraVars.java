package ru.rt.sources.inventory;

import lombok.Data;

/**
 * Root of an extra-vars file.
 */
@Data
public class ExtraVars {
    private Job job;
}
