// Stand-in for Baidu's track service: the trace of one entity.
package com.baidu.trace;

import lombok.Data;

@Data
public class Trace {
    private String entityName;
}
