/**
 * Marks the top-level dynamic package with NeverNull.ByDefault, declared in package-info.
 */
@NeverNull.ByDefault
package com.renlebex.dynamic;

import com.renlebex.utility.nullability.NeverNull;
