package com.syvovik.data.jdbc;

public final class JdbcConstants {
}
