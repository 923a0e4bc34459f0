// Room-generated query code (the paged messages of one chat) moved out of WhatsChatViewActivity.onResume,
// where ChatDatabase.messagesOfChat now runs the same SQL; not built.
        c0_2 query = c0_2.d(1, "SELECT * from messages_tbl WHERE titletext = ? ORDER BY datetime ASC");
        // A null title takes a separate bind call instead of binding the string.
        if (title == null) {
            // A null title goes to the separate bind call; any other title is bound as a string to
            // the same first parameter.
            query.q(1);
        } else {
            query.j(1, title);
        }
        /**
         * The provider gets the query only after parameter 1 is bound on either branch, so it
         * always receives a fully bound statement.
         */
        MessageQueryProvider dataSourceFactory = new MessageQueryProvider(messageDao, query, 2);
