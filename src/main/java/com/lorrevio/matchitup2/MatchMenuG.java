/*
 * Menu activity that specialises the inherited MatchMenu by setting its game activity class and an
 * encoded string before the inherited onCreate runs.
 */
package com.lorrevio.matchitup2;

import android.os.Bundle;

import com.lorrevio.matchitup2d.MatchMenu;

public class MatchMenuG extends MatchMenu {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both fields are assigned before super.onCreate, so the inherited setup already sees
		// these values when it executes.
		gameClass = MatchGameActivityG.class;
		encoded = "kbWuQ+Gv6uhPZhsw6gbSvpFOm2VH6wxnCvs5C+MzZEUTl559CJn6LQcJxpqOp1aW5dDwX3VWEu2yNFb2fRlnJm94gITX2rz2rEOin256CWVgM13XXNuOe1ZM1bBDV4mrL/zWlz76oA39E3FXJsZhKD1Xkn0/2ZwCvr9wRmXQxpq4N7rEB6avgKWELjsM4hzJ3R4PPwtRPLkTeUccBDYApjXFBoBhHBnJWOpgt1xCYfr36b5BII3vQpXyjYgPCeO3bv0AHTJl9XrQ3W9GSyKeCRZQBYRJntsaICVGKaeGnGXcsnzw/k+55l1JmrTtYjDxVuk0yvlWTMY0bo3OCeVNhmDJmryDH5FEegiiGKJMSJIKHZ9XqmfzDC29SQNNx/g8nVihhWgXfnzrIoXFtBmoabXTm2ia7Kiunvy6/iqFtx92N4Fh7rMwBnjZFnHyZ3y3LXAqkNsNb7kmxikJkOQxzPT5XEl5akfWTtKSakhyHWww9FXzDAjO72x9rh7+4PQ/AFYtziFwrXx+d+CMdXh8cw==";
		super.onCreate(savedInstanceState);
		
	}
}
