/*
 * Entity with id, name and amount that the DAO tests store in table foo; the page, rows, order and
 * sort fields the tests set come from Entity.
 */
package com.dranevex.core.orm;

/**
 * An application's entity, stored in the table foo.
 */
public class Foo extends Entity {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    /**
     * Integer rather than int, so an unset amount stays null.
     */
    private Integer amount;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }
}
