package com.syvovik.data.jdbc.query;

import java.util.List;

public interface ItemGroup extends SqlFragment, Negatable{
    Endpoint getFirst();

    // list of sub-expressions
    List getItems();

    // add a sub-expression
    void addItem(SqlFragment item);
}
