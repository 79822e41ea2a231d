/*
 * Builds an EnumMap from each button key to the Task beans Spring injects. findTask returns null
 * for any key that no bean claims.
 */
package ru.rt.core.component.actionui;

import api.enums.actions.CMFrontActionsBtn;

import java.util.EnumMap;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TaskFactory {
    private final EnumMap<CMFrontActionsBtn, Task> tasks;

    @Autowired
    public TaskFactory(Set<Task> taskSet) {
        this.tasks = new EnumMap<>(CMFrontActionsBtn.class);
        createTask(taskSet);
    }

    private void createTask(Set<Task> taskSet) {
        taskSet.forEach(this::accept);
    }

    public Task findTask(CMFrontActionsBtn actionsBtn) {
        return tasks.get(actionsBtn);
    }

    private void accept(Task task) {
        // A repeated key overwrites the earlier bean, and a null key makes EnumMap.put throw.
        tasks.put(task.getAction(), task);
    }
}
