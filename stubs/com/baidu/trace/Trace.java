// Stand-in for Baidu's track service (a server no registry here serves): the trace of one entity.
package com.baidu.trace;

import lombok.Data;

@Data
public class Trace {
    private String entityName;
}
