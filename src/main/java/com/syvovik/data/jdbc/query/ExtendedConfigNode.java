package com.syvovik.data.jdbc.query;

public interface ExtendedConfigNode extends ConfigNode {

}
