// The While language. The token numbers that BlocksCollection reads are pinned in
// imports/WhileVocab.tokens; every other token takes a number above them. The UNUSED_n lines there
// fill the gaps, since ANTLR leaves unnamed numbers out of tokenNames and its error messages index it.
grammar While;

options {
	output = AST;
	ASTLabelType = CommonTree;
	tokenVocab = WhileVocab;
}

@header { package parser; }
@lexer::header { package parser; }

// The lexer reports its errors without counting them; AntlrFileParser reads the count.
@lexer::members {
	@Override
	public void reportError(RecognitionException e) {
		super.reportError(e);
		state.syntaxErrors++;
	}
}

program
	:	statement+ EOF!
	;

statement
	:	INT^ ID (LBRACK NUMBER RBRACK)? ';'!
	|	ID (LBRACK expr RBRACK)? ASSIGN^ expr ';'!
	|	SKIP^ ';'!
	|	IF guard 'then' t+=statement+ ('else' e+=statement+)? 'fi'
			-> ^(IF guard ^('then' $t+) ^('else' $e+)?)
	|	WHILE guard 'do' statement+ 'od' -> ^(WHILE guard ^('do' statement+))
	;

guard
	:	expr ('<' | '<=' | '>' | '>=' | '=' | '!=')^ expr
	;

expr
	:	term (('+' | '-')^ term)*
	;

term
	:	atom (('*' | '/')^ atom)*
	;

// An array element stays flat, ID [ index ], for BlocksCollection.getSubTreeWithArray to fold.
atom
	:	NUMBER
	|	ID (LBRACK expr RBRACK)?
	|	'('! expr ')'!
	;

ASSIGN	:	':=';
IF	:	'if';
INT	:	'int';
LBRACK	:	'[';
RBRACK	:	']';
SKIP	:	'skip';
WHILE	:	'while';
ID	:	('a'..'z' | 'A'..'Z' | '_') ('a'..'z' | 'A'..'Z' | '0'..'9' | '_')*;
NUMBER	:	'0'..'9'+;
WS	:	(' ' | '\t' | '\r' | '\n')+ { $channel = HIDDEN; };
