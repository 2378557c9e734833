/*
 * Creates a new FetchSearchProductsUseCase on every call; nothing is cached.
 */
package com.belbetix.fusefm.core;

import com.belbetix.fusefm.domain.FetchSearchProductsUseCase;

public class UseCases {

    public FetchSearchProductsUseCase fetchSearchProducts() {
        return new FetchSearchProductsUseCase();
    }
}
