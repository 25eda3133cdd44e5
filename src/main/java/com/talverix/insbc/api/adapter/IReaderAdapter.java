/*
 * Reads data as a string, wrapped in a Guava Optional so a read may yield nothing.
 */
package com.talverix.insbc.api.adapter;

import com.google.common.base.Optional;

public interface IReaderAdapter {

    Optional<String> readData();
}
