package ru.rt.sources.inventory;

import lombok.Data;

/**
 * The all group: every other group is its child.
 */
@Data
public class All {
    private Children children;
}
