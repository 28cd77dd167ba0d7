/*
 * ProductType whose toString adds 人均消费 after the name, for display.
 */
package com.selsara.bean;

import java.io.Serializable;

public class AverageSpend extends ProductType implements Serializable {

    @Override
    public String toString() {
        return name + "人均消费";
    }
    
}
