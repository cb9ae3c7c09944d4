/*
 * Implements CartDao for a single SQLite table named Cart. It writes CartTable objects by binding
 * each of their 29 properties to positional parameters, runs fixed delete and update statements
 * filtered by productId or productType, and reads every row back into new CartTable objects. Each
 * write runs in its own transaction and marks it successful before ending it, so a thrown
 * exception rolls the change back. One DataConverter turns the images property into a string
 * column and back, for both write adapters and the read method. Adding a column means changing the
 * SQL text, the bind indexes and the cursor column names together.
 */
package com.mivivik.roomdatabase;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class CartDao_Impl implements CartDao {
  /**
   * Database that every adapter and shared statement is built on; it also drives the begin,
   * mark-successful and end transaction calls in each write method.
   */
  private final RoomDatabase __db;

  /**
   * Writes one CartTable per insert call, using the INSERT OR IGNORE text and the bind method set
   * up in the constructor.
   */
  private final EntityInsertionAdapter<CartTable> __insertionAdapterOfCartTable;

  /**
   * Shared by the insert and update adapters and by getAllCartItems, so images is always stored
   * and read through the same pair of conversions.
   */
  private final DataConverter __dataConverter = new DataConverter();

  /**
   * Updates the row whose productId equals the entity's productId; its bind method fills 30
   * parameters, one more than the insert adapter.
   */
  private final EntityDeletionOrUpdateAdapter<CartTable> __updateAdapterOfCartTable;

  /**
   * Each shared statement below holds one reusable compiled statement; a method must acquire it,
   * bind, execute, then release it so later calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteCart;

  private final SharedSQLiteStatement __preparedStmtOfDeleteComboCart;

  private final SharedSQLiteStatement __preparedStmtOfEmptyCartData;

  private final SharedSQLiteStatement __preparedStmtOfRemoveCartItem;

  private final SharedSQLiteStatement __preparedStmtOfUpdateQuantityCart;

  /**
   * Only stores the database and supplies SQL text and bind logic to each adapter; no SQL runs
   * until a DAO method is called.
   */
  public CartDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCartTable = new EntityInsertionAdapter<CartTable>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes SQLite skip, without error, a row that would break a table constraint,
        // so a conflicting insert leaves the stored row as it was; updateCart is the path that
        // changes an existing row.
        return "INSERT OR IGNORE INTO `Cart` (`images`,`productName`,`productType`,`priceType`,`price`,`cartPrice`,`cartPriceType`,`packetSize`,`packetNo`,`storeId`,`free`,`isShowPackSize`,`customPackSize`,`customPackType`,`productId`,`isChecked`,`deleteItemPosition`,`offerPrice`,`offerDiscount`,`cartOfferPrice`,`maxPacketCount`,`categoryId`,`subCatergoryId`,`groupId`,`groupName`,`groupStartDay`,`groupEndDay`,`gstPercentage`,`hsn`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CartTable value) {
        final String _tmp;
        // The images property is reduced to one string by the converter; a null result is stored
        // as NULL in column 1.
        _tmp = __dataConverter.fromQuestionList(value.getImages());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        if (value.getProductName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProductName());
        }
        if (value.getProductType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProductType());
        }
        if (value.getPriceType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPriceType());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(5);
        } else {
          // Stored with bindDouble, but getAllCartItems reads this column with getFloat, so values
          // come back with float precision.
          stmt.bindDouble(5, value.getPrice());
        }
        if (value.getCartPrice() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getCartPrice());
        }
        if (value.getCartPriceType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCartPriceType());
        }
        if (value.getPacketSize() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getPacketSize());
        }
        if (value.getPacketNo() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getPacketNo());
        }
        if (value.getStoreId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStoreId());
        }
        // A Boolean has three states here: true binds 1, false binds 0 and null binds NULL. For
        // example, getFree() returning false stores 0 in parameter 11.
        final Integer _tmp_1;
        if (value.getFree() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getFree() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.isShowPackSize() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.isShowPackSize() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_2);
        }
        if (value.getCustomPackSize() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCustomPackSize());
        }
        if (value.getCustomPackType() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCustomPackType());
        }
        if (value.getProductId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getProductId());
        }
        // isChecked is a primitive boolean, so parameter 16 always gets 0 or 1 and never NULL.
        final int _tmp_3;
        _tmp_3 = value.isChecked() ? 1 : 0;
        stmt.bindLong(16, _tmp_3);
        if (value.getDeleteItemPosition() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getDeleteItemPosition());
        }
        if (value.getOfferPrice() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindDouble(18, value.getOfferPrice());
        }
        if (value.getOfferDiscount() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindDouble(19, value.getOfferDiscount());
        }
        if (value.getCartOfferPrice() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindDouble(20, value.getCartOfferPrice());
        }
        if (value.getMaxPacketCount() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getMaxPacketCount());
        }
        if (value.getCategoryId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getCategoryId());
        }
        if (value.getSubCatergoryId() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getSubCatergoryId());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getGroupId());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getGroupName());
        }
        if (value.getGroupStartDay() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getGroupStartDay());
        }
        if (value.getGroupEndDay() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getGroupEndDay());
        }
        if (value.getGstPercentage() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindDouble(28, value.getGstPercentage());
        }
        if (value.getHsn() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getHsn());
        }
      }
    };
    this.__updateAdapterOfCartTable = new EntityDeletionOrUpdateAdapter<CartTable>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE tells SQLite to delete any other row whose constraint the new values would
        // break, then finish the update. The row to change is found by the trailing productId
        // parameter.
        return "UPDATE OR REPLACE `Cart` SET `images` = ?,`productName` = ?,`productType` = ?,`priceType` = ?,`price` = ?,`cartPrice` = ?,`cartPriceType` = ?,`packetSize` = ?,`packetNo` = ?,`storeId` = ?,`free` = ?,`isShowPackSize` = ?,`customPackSize` = ?,`customPackType` = ?,`productId` = ?,`isChecked` = ?,`deleteItemPosition` = ?,`offerPrice` = ?,`offerDiscount` = ?,`cartOfferPrice` = ?,`maxPacketCount` = ?,`categoryId` = ?,`subCatergoryId` = ?,`groupId` = ?,`groupName` = ?,`groupStartDay` = ?,`groupEndDay` = ?,`gstPercentage` = ?,`hsn` = ? WHERE `productId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CartTable value) {
        final String _tmp;
        _tmp = __dataConverter.fromQuestionList(value.getImages());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        if (value.getProductName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProductName());
        }
        if (value.getProductType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProductType());
        }
        if (value.getPriceType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPriceType());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getPrice());
        }
        if (value.getCartPrice() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getCartPrice());
        }
        if (value.getCartPriceType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCartPriceType());
        }
        if (value.getPacketSize() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getPacketSize());
        }
        if (value.getPacketNo() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getPacketNo());
        }
        if (value.getStoreId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStoreId());
        }
        final Integer _tmp_1;
        if (value.getFree() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getFree() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.isShowPackSize() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.isShowPackSize() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_2);
        }
        if (value.getCustomPackSize() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCustomPackSize());
        }
        if (value.getCustomPackType() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCustomPackType());
        }
        if (value.getProductId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getProductId());
        }
        final int _tmp_3;
        _tmp_3 = value.isChecked() ? 1 : 0;
        stmt.bindLong(16, _tmp_3);
        if (value.getDeleteItemPosition() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getDeleteItemPosition());
        }
        if (value.getOfferPrice() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindDouble(18, value.getOfferPrice());
        }
        if (value.getOfferDiscount() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindDouble(19, value.getOfferDiscount());
        }
        if (value.getCartOfferPrice() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindDouble(20, value.getCartOfferPrice());
        }
        if (value.getMaxPacketCount() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getMaxPacketCount());
        }
        if (value.getCategoryId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getCategoryId());
        }
        if (value.getSubCatergoryId() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getSubCatergoryId());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getGroupId());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getGroupName());
        }
        if (value.getGroupStartDay() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getGroupStartDay());
        }
        if (value.getGroupEndDay() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getGroupEndDay());
        }
        if (value.getGstPercentage() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindDouble(28, value.getGstPercentage());
        }
        if (value.getHsn() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getHsn());
        }
        // productId is bound a second time for WHERE. A null productId binds NULL, and since NULL
        // = NULL is not true in SQL, no row is updated.
        if (value.getProductId() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getProductId());
        }
      }
    };
    this.__preparedStmtOfDeleteCart = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row whose productId equals the bound value; a NULL argument matches no
        // row.
        final String _query = "DELETE FROM Cart WHERE productId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteComboCart = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Filters on productType, so one call can remove many rows, for example every row sharing
        // the given type.
        final String _query = "DELETE FROM Cart WHERE  productType = ?";
        return _query;
      }
    };
    this.__preparedStmtOfEmptyCartData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause this removes all rows from Cart.
        final String _query = "DELETE FROM Cart";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveCartItem = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same filter as the deleteCart statement: rows whose productId equals the bound value.
        final String _query = "DELETE FROM Cart WHERE productId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateQuantityCart = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is packetSize, cartPriceType, cartPrice, productId. This differs from
        // the order of updateQuantityCart's parameters, so the method binds by placeholder
        // position, not argument order.
        final String _query = "UPDATE Cart SET packetSize = ?, cartPriceType = ?,cartPrice =? WHERE productId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertCart(final CartTable cartTable) {
    // Room rejects this blocking call when it is made from inside a suspending transaction on the
    // current thread.
    __db.assertNotSuspendingTransaction();
    // The transaction is committed only if setTransactionSuccessful runs before endTransaction; if
    // insert throws, the finally block ends it without that mark and nothing is written.
    __db.beginTransaction();
    try {
      // Binds the entity through the adapter's bind method and runs INSERT OR IGNORE, so a
      // conflicting row is silently skipped.
      __insertionAdapterOfCartTable.insert(cartTable);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCart(final CartTable cartTable) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the UPDATE OR REPLACE for this entity. The affected-row count handle returns is not
      // used, so a call that matches no productId finishes without any signal.
      __updateAdapterOfCartTable.handle(cartTable);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCart(final String productId) {
    __db.assertNotSuspendingTransaction();
    // Acquires the shared compiled statement before binding; it is released in the finally block
    // so it is freed even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCart.acquire();
    int _argIndex = 1;
    // A null productId binds NULL, and because the WHERE uses =, the delete then matches no rows.
    if (productId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, productId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the statement stays held until the transaction is
      // finished.
      __preparedStmtOfDeleteCart.release(_stmt);
    }
  }

  @Override
  public void deleteComboCart(final String productType) {
    // Same acquire, bind, transaction and release sequence as deleteCart, but it may remove
    // several rows that share one productType.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteComboCart.acquire();
    int _argIndex = 1;
    if (productType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, productType);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteComboCart.release(_stmt);
    }
  }

  @Override
  public void emptyCartData() {
    __db.assertNotSuspendingTransaction();
    // The statement has no placeholders, so nothing is bound before it runs.
    final SupportSQLiteStatement _stmt = __preparedStmtOfEmptyCartData.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfEmptyCartData.release(_stmt);
    }
  }

  @Override
  public void removeCartItem(final String productId) {
    __db.assertNotSuspendingTransaction();
    // Same flow and same SQL filter as deleteCart; a null productId removes nothing.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveCartItem.acquire();
    int _argIndex = 1;
    if (productId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, productId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveCartItem.release(_stmt);
    }
  }

  @Override
  public void updateQuantityCart(final Integer packetSize, final String cartPriceType,
      final String productId, final Float cartPrice) {
    // Changes three columns of the row matching productId and leaves every other column unchanged,
    // unlike updateCart, which rewrites all 29.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateQuantityCart.acquire();
    int _argIndex = 1;
    if (packetSize == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, packetSize);
    }
    // Indexes are set explicitly because they follow the SQL placeholders. For example,
    // updateQuantityCart(3, "kg", "p1", 45.5f) binds 1=3, 2="kg", 3=45.5 and 4="p1".
    _argIndex = 2;
    if (cartPriceType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cartPriceType);
    }
    _argIndex = 3;
    if (cartPrice == null) {
      _stmt.bindNull(_argIndex);
    } else {
      // The Float is unboxed and widened to double for binding; a null cartPrice clears the column
      // to NULL.
      _stmt.bindDouble(_argIndex, cartPrice);
    }
    _argIndex = 4;
    if (productId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, productId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateQuantityCart.release(_stmt);
    }
  }

  @Override
  public List<CartTable> getAllCartItems() {
    final String _sql = "SELECT * FROM Cart";
    // Takes a pooled query object with zero bind arguments; it goes back to the pool in the
    // finally block together with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs SELECT * against the database and returns a cursor over every Cart row in SQLite's own
    // order; no ORDER BY is applied.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop. getColumnIndexOrThrow throws
      // if the table lacks a named column, so a renamed column fails here rather than giving wrong
      // values.
      final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
      final int _cursorIndexOfProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "productType");
      final int _cursorIndexOfPriceType = CursorUtil.getColumnIndexOrThrow(_cursor, "priceType");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfCartPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "cartPrice");
      final int _cursorIndexOfCartPriceType = CursorUtil.getColumnIndexOrThrow(_cursor, "cartPriceType");
      final int _cursorIndexOfPacketSize = CursorUtil.getColumnIndexOrThrow(_cursor, "packetSize");
      final int _cursorIndexOfPacketNo = CursorUtil.getColumnIndexOrThrow(_cursor, "packetNo");
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
      final int _cursorIndexOfFree = CursorUtil.getColumnIndexOrThrow(_cursor, "free");
      final int _cursorIndexOfIsShowPackSize = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowPackSize");
      final int _cursorIndexOfCustomPackSize = CursorUtil.getColumnIndexOrThrow(_cursor, "customPackSize");
      final int _cursorIndexOfCustomPackType = CursorUtil.getColumnIndexOrThrow(_cursor, "customPackType");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfIsChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "isChecked");
      final int _cursorIndexOfDeleteItemPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteItemPosition");
      final int _cursorIndexOfOfferPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "offerPrice");
      final int _cursorIndexOfOfferDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "offerDiscount");
      final int _cursorIndexOfCartOfferPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "cartOfferPrice");
      final int _cursorIndexOfMaxPacketCount = CursorUtil.getColumnIndexOrThrow(_cursor, "maxPacketCount");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfSubCatergoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "subCatergoryId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfGroupStartDay = CursorUtil.getColumnIndexOrThrow(_cursor, "groupStartDay");
      final int _cursorIndexOfGroupEndDay = CursorUtil.getColumnIndexOrThrow(_cursor, "groupEndDay");
      final int _cursorIndexOfGstPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "gstPercentage");
      final int _cursorIndexOfHsn = CursorUtil.getColumnIndexOrThrow(_cursor, "hsn");
      // The capacity comes from the cursor's row count; an empty table gives an empty list, never
      // null.
      final List<CartTable> _result = new ArrayList<CartTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CartTable _item;
        _item = new CartTable();
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfImages);
        // The raw string, which may be null when the column is NULL, goes back through the
        // converter so images gets the same structure that fromQuestionList flattened.
        _item.setImages(__dataConverter.toQuestionList(_tmp));
        _item.setProductName(_cursor.getString(_cursorIndexOfProductName));
        _item.setProductType(_cursor.getString(_cursorIndexOfProductType));
        _item.setPriceType(_cursor.getString(_cursorIndexOfPriceType));
        final Float _tmpPrice;
        // isNull is checked first because getFloat cannot return null; this keeps a stored NULL as
        // a null Float instead of turning it into a number.
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getFloat(_cursorIndexOfPrice);
        }
        _item.setPrice(_tmpPrice);
        final Float _tmpCartPrice;
        if (_cursor.isNull(_cursorIndexOfCartPrice)) {
          _tmpCartPrice = null;
        } else {
          _tmpCartPrice = _cursor.getFloat(_cursorIndexOfCartPrice);
        }
        _item.setCartPrice(_tmpCartPrice);
        _item.setCartPriceType(_cursor.getString(_cursorIndexOfCartPriceType));
        final Integer _tmpPacketSize;
        if (_cursor.isNull(_cursorIndexOfPacketSize)) {
          _tmpPacketSize = null;
        } else {
          _tmpPacketSize = _cursor.getInt(_cursorIndexOfPacketSize);
        }
        _item.setPacketSize(_tmpPacketSize);
        final Integer _tmpPacketNo;
        if (_cursor.isNull(_cursorIndexOfPacketNo)) {
          _tmpPacketNo = null;
        } else {
          _tmpPacketNo = _cursor.getInt(_cursorIndexOfPacketNo);
        }
        _item.setPacketNo(_tmpPacketNo);
        _item.setStoreId(_cursor.getString(_cursorIndexOfStoreId));
        final Integer _tmp_1;
        // Boolean columns are read in two steps, nullable Integer then nullable Boolean, so a NULL
        // stays null.
        if (_cursor.isNull(_cursorIndexOfFree)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfFree);
        }
        final Boolean _tmpFree;
        if (_tmp_1 == null) {
          _tmpFree = null;
        } else {
          // Any non-zero value counts as true, so a stored 2 would read as true and 0 as false.
          _tmpFree = _tmp_1 != 0;
        }
        _item.setFree(_tmpFree);
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfIsShowPackSize)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsShowPackSize);
        }
        final Boolean _tmpIsShowPackSize;
        if (_tmp_2 == null) {
          _tmpIsShowPackSize = null;
        } else {
          _tmpIsShowPackSize = _tmp_2 != 0;
        }
        _item.setShowPackSize(_tmpIsShowPackSize);
        _item.setCustomPackSize(_cursor.getString(_cursorIndexOfCustomPackSize));
        _item.setCustomPackType(_cursor.getString(_cursorIndexOfCustomPackType));
        _item.setProductId(_cursor.getString(_cursorIndexOfProductId));
        final boolean _tmpIsChecked;
        final int _tmp_3;
        // No null check here because isChecked is a primitive boolean; both write adapters always
        // store 0 or 1 in this column.
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsChecked);
        _tmpIsChecked = _tmp_3 != 0;
        _item.setChecked(_tmpIsChecked);
        final Integer _tmpDeleteItemPosition;
        if (_cursor.isNull(_cursorIndexOfDeleteItemPosition)) {
          _tmpDeleteItemPosition = null;
        } else {
          _tmpDeleteItemPosition = _cursor.getInt(_cursorIndexOfDeleteItemPosition);
        }
        _item.setDeleteItemPosition(_tmpDeleteItemPosition);
        final Float _tmpOfferPrice;
        if (_cursor.isNull(_cursorIndexOfOfferPrice)) {
          _tmpOfferPrice = null;
        } else {
          _tmpOfferPrice = _cursor.getFloat(_cursorIndexOfOfferPrice);
        }
        _item.setOfferPrice(_tmpOfferPrice);
        final Float _tmpOfferDiscount;
        if (_cursor.isNull(_cursorIndexOfOfferDiscount)) {
          _tmpOfferDiscount = null;
        } else {
          _tmpOfferDiscount = _cursor.getFloat(_cursorIndexOfOfferDiscount);
        }
        _item.setOfferDiscount(_tmpOfferDiscount);
        final Float _tmpCartOfferPrice;
        if (_cursor.isNull(_cursorIndexOfCartOfferPrice)) {
          _tmpCartOfferPrice = null;
        } else {
          _tmpCartOfferPrice = _cursor.getFloat(_cursorIndexOfCartOfferPrice);
        }
        _item.setCartOfferPrice(_tmpCartOfferPrice);
        final Integer _tmpMaxPacketCount;
        if (_cursor.isNull(_cursorIndexOfMaxPacketCount)) {
          _tmpMaxPacketCount = null;
        } else {
          _tmpMaxPacketCount = _cursor.getInt(_cursorIndexOfMaxPacketCount);
        }
        _item.setMaxPacketCount(_tmpMaxPacketCount);
        _item.setCategoryId(_cursor.getString(_cursorIndexOfCategoryId));
        _item.setSubCatergoryId(_cursor.getString(_cursorIndexOfSubCatergoryId));
        _item.setGroupId(_cursor.getString(_cursorIndexOfGroupId));
        _item.setGroupName(_cursor.getString(_cursorIndexOfGroupName));
        // Group start and end values are nullable integers and are null-checked like the other
        // Integer columns.
        final Integer _tmpGroupStartDay;
        if (_cursor.isNull(_cursorIndexOfGroupStartDay)) {
          _tmpGroupStartDay = null;
        } else {
          _tmpGroupStartDay = _cursor.getInt(_cursorIndexOfGroupStartDay);
        }
        _item.setGroupStartDay(_tmpGroupStartDay);
        final Integer _tmpGroupEndDay;
        if (_cursor.isNull(_cursorIndexOfGroupEndDay)) {
          _tmpGroupEndDay = null;
        } else {
          _tmpGroupEndDay = _cursor.getInt(_cursorIndexOfGroupEndDay);
        }
        _item.setGroupEndDay(_tmpGroupEndDay);
        final Float _tmpGstPercentage;
        if (_cursor.isNull(_cursorIndexOfGstPercentage)) {
          _tmpGstPercentage = null;
        } else {
          _tmpGstPercentage = _cursor.getFloat(_cursorIndexOfGstPercentage);
        }
        _item.setGstPercentage(_tmpGstPercentage);
        _item.setHsn(_cursor.getString(_cursorIndexOfHsn));
        // Each row becomes a new CartTable, and rows are appended in the order the cursor returns
        // them.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in finally frees both even when reading
      // a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
